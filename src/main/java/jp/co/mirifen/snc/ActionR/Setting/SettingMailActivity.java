package jp.co.mirifen.snc.ActionR.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.Base.MessageData;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

/**
 * SettingMailActivity class.
 * SettingMailActivity <br>
 * クラス。 <br>
 */
public class SettingMailActivity extends BaseActivity
{
	/** Static Const Definition */

	/** Value Keys */
	public static String ST_DISP_MODE =		"SettingMailActivity_Mode";

	/** Member 変数 */
	/** メール情報 */
	protected MailInfo m_objMail = null;

	/** サーバURLテキスト */
	protected EditText m_txtServerURL = null;
	/** 送信メールアドレステキスト */
	protected EditText m_txtSendMailAddress = null;
	/** パスワードテキスト */
	protected EditText m_txtPassword = null;
	/** 送信先同じチェック */
	protected CheckBox m_chkToAddress = null;
	/** 送信先メールアドレステキスト */
	protected EditText m_txtToMailAddress = null;
	/** 検索文字列テキスト */
	protected EditText m_txtSearch = null;
	/** 検索文字列チェック */
	protected CheckBox m_chkSearch = null;

	/**
	 * onCreate method.
	 * onCreateメソッド <br>
	 * 画面のイベントハンドラ。 <br>
	 *
	 * @param 	savedInstanceState <Bundle> 				(i) 前の画面の状態
	 * @return 					なし
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		// Window features must be requested before setContentView, and requesting them after
		// content is added fails. The soft keyboard is kept hidden when the screen opens.
		super.onCreate(savedInstanceState);
		// Window属性設定
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        // Title Barを非表示にする
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 画面のレイアウトとアクティビティーを紐付け
        setContentView(R.layout.setting_mail);

        String strFuncName = "onCreate";
        // Intent取得
        Intent intent = getIntent();
        // finish() does not return from onCreate. The else branch is what keeps the rest of setup
        // from running, which leaves the controls null.
        if(intent == null)
        {	// Intentが取得できなかった場合は終了
        	LogEx.Error(this, strFuncName, "no Intent");
        	this.finish();
        }
        else
        {
        	// 編集対象の情報を取得
        	m_objMail = (MailInfo)intent.getSerializableExtra(ST_DISP_MODE);
        	// Without a MailInfo the screen closes before any control or listener is set, so no
        	// handler below can run against null fields.
        	if(m_objMail == null)
        	{	// 対象が取得できなかった場合は終了
            	LogEx.Error(this, strFuncName, "no MailInfo");
            	this.finish();
        	}
        	else
        	{
        		// Each Contorl Setting
        		// サーバURL
        		m_txtServerURL = SetEditText(R.id.settingmail_act_txt_server_url, m_objMail.getServerURL() );
        		// Input limits are 512 characters for the server URL and search text, and 200 for
        		// the addresses and password.
        		super.SetMaxLength(m_txtServerURL, StaticValue.ST_MAX_STRING_LEN_512);
        		// 送信メールアドレス
        		m_txtSendMailAddress = SetEditText(R.id.settingmail_act_txt_sendmailaddress, m_objMail.getSendMailAddress() );
        		super.SetMaxLength(m_txtSendMailAddress, StaticValue.ST_MAX_STRING_LEN_200);
        		// パスワード
        		m_txtPassword = SetEditText(R.id.settingmail_act_txt_password, m_objMail.getPassword() );
        		super.SetMaxLength(m_txtPassword, StaticValue.ST_MAX_STRING_LEN_200);
        		// 送信先メールアドレスチェック
        		boolean bChkToAddress = false;// flase固定
        		// This stays false whatever was saved. IsExistEdited relies on this starting
        		// value, so changing it means changing that comparison too.
        		m_chkToAddress = SetCheckBox(R.id.settingmail_act_chk_checktomailaddress, bChkToAddress);
        		// 送信先メールアドレスチェックイベントハンドラ設定
                m_chkToAddress.setOnClickListener(new OnClickListener()
                {
        			/**
        			 * onClick Event method.
        			 * onClickイベント。 <br>
        			 * チェックボックスをクリックした時のイベントハンドラ。 <br>
        			 *
        			 * @param view <View>			(i) オブジェクト
        			 * @return 					なし
        			 */
                    public void onClick(View v)
					{
                    	// The listener is attached only to m_chkToAddress, so the view is always
                    	// that CheckBox. isChecked already reflects the new state when onClick
                    	// runs.
                    	CheckBox checkBox = (CheckBox) v;
						boolean checked = checkBox.isChecked();
                    	chkToAddress_OnClick(checked);
					}
                });
        		// 送信先メールアドレス
        		m_txtToMailAddress = SetEditText(R.id.settingmail_act_txt_tomailaddress, m_objMail.getToMailAddress() );
        		// This field must be assigned before the chkToAddress_OnClick call below, which
        		// enables or disables it.
        		super.SetMaxLength(m_txtToMailAddress, StaticValue.ST_MAX_STRING_LEN_200);
        		// 送信先メールアドレスチェック処理
        		chkToAddress_OnClick(bChkToAddress);
        		// 検索
        		m_txtSearch = SetEditText(R.id.settingmail_act_txt_search, m_objMail.getSearchSetting() );
        		super.SetMaxLength(m_txtSearch, StaticValue.ST_MAX_STRING_LEN_512);
        		// 検索チェック
        		m_chkSearch = SetCheckBox(R.id.settingmail_act_chk_checksearch, m_objMail.getCheckSearch() );

        		// アクションボタン
        		Button btnBack = super.EnableButton(R.id.settingmail_act_btn_back, true);
        		// ボタンクリックイベント実装
        		btnBack.setOnClickListener(new OnClickListener()
        		{
        			/**
        			 * OnClick Event method.
        			 * OnClickイベント。 <br>
        			 * 戻るボタンのクリックイベントハンドラ。 <br>
        			 *
        			 * @param view <View>			(i) オブジェクト
        			 * @return 					なし
        			 */
        			public void onClick(View v)
					{
        				// 編集されたかチェック
        				if(IsExistEdited() == true )
        				{	// 編集されている場合は保存するか質問する
        					// Only the confirm dialog's positive button closes the screen, and it
        					// does so without saving.
        					ShowConfirm();
        				}
        				else
        				{	// 編集されていない場合は画面を閉じる
        					finish();
        				}
					}
        		});
        		// アクションボタン
        		Button btnUpdate = super.EnableButton(R.id.settingmail_act_btn_update, true);
        		// ボタンクリックイベント実装
        		btnUpdate.setOnClickListener(new OnClickListener()
        		{
        			/**
        			 * OnClick Event method.
        			 * OnClickイベント。 <br>
        			 * 登録ボタンのクリックイベントハンドラ。 <br>
        			 *
        			 * @param view <View>			(i) オブジェクト
        			 * @return 					なし
        			 */
        			public void onClick(View v)
        			{
        				btnUpdate_OnClick();
        			}
        		});
        		// アクションボタン
        		Button btnTestSendMail = super.EnableButton(R.id.settingmail_act_btn_testsend, true);
        		// ボタンクリックイベント実装
        		btnTestSendMail.setOnClickListener(new OnClickListener()
        		{
        			/**
        			 * OnClick Event method.
        			 * OnClickイベント。 <br>
        			 * テスト送信ボタンのクリックイベントハンドラ。 <br>
        			 *
        			 * @param view <View>			(i) オブジェクト
        			 * @return 					なし
        			 */
        			public void onClick(View v)
					{
        				btnTestSendMail_OnClick();
					}
        		});

    			// フォーカス位置初期設定(送信メールアドレス)
        		m_txtSendMailAddress.requestFocus();
        	}
        }
	}
    /**
     * onKeyDown method.
     * onKeyDownイベント。 <br>
     * キーを押したときのイベントハンドラ <br>
     *
     * @param keyCode <int>			(i) 押されたキー
     * @param event <KeyEvent>			(i) 押されたキーの情報
     * @return boolean 					true：処理されたのでOS側では処理しない
     * 									false：処理されていないのでOS側で処理する
     */
    @Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		 boolean result = false;
  		 switch(keyCode){
  		 case KeyEvent.KEYCODE_BACK:
  			// 編集されたかチェック
  			if(IsExistEdited() == true )
  			{	// 編集されている場合は保存するか質問する
  				// With edits, super is not called, so the screen stays open until the dialog is
  				// answered.
  				ShowConfirm();
  			}
  			else
  			{	// 編集されていない場合は画面を閉じる
  				result = super.onKeyDown(keyCode, event);
  			}
  		 	break;
  		 default:
  			result = super.onKeyDown(keyCode, event);
  		 	break;
  		 }
  		return result;
  	}
    /**
	 * ShowConfirm method.
	 * ShowConfirmメソッド。 <br>
	 * 編集確認ダイアログを表示する <br>
	 *
	 * @param 					なし
	 * @return 					なし
	 */
	protected void ShowConfirm()
	{
		// The dialog is not cancelable, so the user must pick a button. Positive closes without
		// saving; negative keeps the screen and its edits.
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		// タイトル設定
		dlg.setTitle(getString(R.string.settingrecord_exitconfirm_title));
		// メッセージ設定
		dlg.setMessage(getString(R.string.settingrecord_exitconfirm_msg));
		// 空白ボタン押下等でダイアログを消さない
		dlg.setCancelable(false);
		// Click YES
		dlg.setPositiveButton(getString(R.string.settingrecord_exitconfirm_ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				finish();
			}
		});
		// Click NO
		dlg.setNegativeButton(getString(R.string.settingrecord_exitconfirm_cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});
		// 最後に表示
		dlg.show();
	}
	/**
	 * IsExistEdited method.
	 * IsExistEditedメソッド。 <br>
	 * 画面で編集されているか確認する <br>
	 *
	 * @param 					なし
	 * @return boolean 			true:編集あり
	 */
	protected boolean IsExistEdited()
	{
		// 保持しているメール情報の値を取得
		String strServer = m_objMail.getServerURL();
		String strMailAddress = m_objMail.getSendMailAddress();
		String strPassword = m_objMail.getPassword();
		String strToMailAddress = m_objMail.getToMailAddress();
		String strSearch = m_objMail.getSearchSetting();
		// The to-address checkbox always opens unchecked, so its stored value is taken as false.
		// Ticking it alone counts as an edit.
		boolean bCheck = false;
		boolean bCheckSearch = m_objMail.getCheckSearch();
		// 現在の画面の値を取得
		String strEdtServerURL = GetEditStrText(m_txtServerURL);
		String strEdtSendMailAddress = GetEditStrText(m_txtSendMailAddress);
		String strEdtPassword = GetEditStrText(m_txtPassword);
		boolean bEdtCheck = m_chkToAddress.isChecked();
		String strEdtToMailAddress = GetEditStrText(m_txtToMailAddress);
		String strEdtSearch = GetEditStrText(m_txtSearch);
		// Returns false only when all five strings match exactly and both checkboxes equal their
		// stored states. The match uses compareTo, so it is case-sensitive, and any single
		// difference gives true. The stored strings must be non-null, since compareTo is called on
		// them.
		boolean bEdtCheckSearch = m_chkSearch.isChecked();
		// 値を比較
		return !(strServer.compareTo(strEdtServerURL) == 0 && strMailAddress.compareTo(strEdtSendMailAddress) == 0 && strPassword.compareTo(strEdtPassword) == 0
				&& strToMailAddress.compareTo(strEdtToMailAddress) == 0 && strSearch.compareTo(strEdtSearch) == 0 && bCheck == bEdtCheck && bCheckSearch == bEdtCheckSearch);
	}
	/**
	 * SetMailDatasForControl method.
	 * SetMailDatasForControlメソッド。 <br>
	 * コントロールにMailInfoクラスを設定する。 <br>
	 *
	 * @param objMail <MailInfo>		(i) メール情報
	 * @return 							なし
	 */
	protected void SetMailDatasForControl(MailInfo objMail)
	{
		// サーバURL
		m_txtServerURL = SetEditText(m_txtServerURL, objMail.getServerURL() );
		// 送信メールアドレス
		m_txtSendMailAddress = SetEditText(m_txtSendMailAddress, objMail.getSendMailAddress() );
		// パスワード
		m_txtPassword = SetEditText(m_txtPassword, objMail.getPassword() );
		// 送信先メールアドレス
		m_txtToMailAddress = SetEditText(m_txtToMailAddress, objMail.getToMailAddress() );
		// 検索設定
		m_txtSearch = SetEditText(m_txtSearch, objMail.getSearchSetting() );
		// 検索確認
		m_chkSearch = SetCheckBox(m_chkSearch, objMail.getCheckSearch() );
	}
	/**
	 * chkToAddress_OnClick method.
	 * chkToAddress_OnClickメソッド。 <br>
	 * 送信先メールアドレスチェックボックス変更 <br>
	 *
	 * @param bCheckSameFromAddress <boolean>	(i) チェック？
	 * @return 							なし
	 */
	protected void chkToAddress_OnClick(boolean bCheckSameFromAddress)
	{
		// 送信先メールアドレス制御
		super.EnableEditText(m_txtToMailAddress, !bCheckSameFromAddress);
	}
	/**
	 * CheckDatas method.
	 *CheckDatasメソッド。 <br>
	 *
	 * @param strSererURL <String>			(i) サーバURL
	 * @param strSendMailAddress <String>	(i) 送信メールアドレス
	 * @param strPassword <String>			(i) パスワード
	 * @param strToMailAddress <String>		(i) 送信先メールアドレス
	 * @return boolean 				true:ＯＫ
	 */
	protected boolean CheckDatas(String strSererURL, String strSendMailAddress, String strPassword, String strToMailAddress )
	{
		// Fields are checked in screen order, and only the first empty one is reported and
		// focused, so one warning appears per press. Only emptiness is tested, so a value made of
		// spaces passes.
		boolean result = true;
		// サーバURL
		if(strSererURL.length() == 0)
		{	// 未設定の場合
			// メッセージ表示して、フォーカスを設定
			StaticCommon.ShowWarningDlg(this, R.string.settingmail_noset_serverurl);
			m_txtServerURL.requestFocus();
			result = false;
		}
		else if(strSendMailAddress.length() == 0)
		{	// 送信メールアドレス
			// メッセージ表示して、フォーカスを設定
			StaticCommon.ShowWarningDlg(this, R.string.settingmail_noset_sendmailaddress);
			m_txtSendMailAddress.requestFocus();
			result = false;
		}
		else if(strPassword.length() == 0)
		{	// パスワード
			// メッセージ表示して、フォーカスを設定
			StaticCommon.ShowWarningDlg(this, R.string.settingmail_noset_password);
			m_txtPassword.requestFocus();
			result = false;
		}
		else if(strToMailAddress.length() == 0)
		{	// 送信先メールアドレス
			// メッセージ表示して、フォーカスを設定
			StaticCommon.ShowWarningDlg(this, R.string.settingmail_noset_tomailaddress);
			m_txtToMailAddress.requestFocus();
			result = false;
		}
		return result;
	}
	/**
	 * CheckDatas method.
	 *CheckDatasメソッド。 <br>
	 *
	 * @param objInfo <MailInfo>		(i) 入力データ
	 *
	 * @return boolean 				true:ＯＫ
	 */
	protected boolean CheckDatas(MailInfo objInfo)
	{
		// The search text and its checkbox are not validated, so an empty search string is
		// accepted.
		return CheckDatas( objInfo.getServerURL(),
						   objInfo.getSendMailAddress(),
						   objInfo.getPassword(),
						   objInfo.getToMailAddress());
	}
	/**
	 * btnTestSendMail_OnClick method.
	 * btnTestSendMail_OnClickメソッド。 <br>
	 * テスト送信ボタン押下 <br>
	 *
	 * @param 							なし
	 * @return 							なし
	 */
	protected void btnTestSendMail_OnClick()
	{
		// 入力項目の取得
		String strServerURL = GetEditStrText(m_txtServerURL);
    	String strSendMailAddress = GetEditStrText(m_txtSendMailAddress);
		String strPassword = GetEditStrText(m_txtPassword);
    	// 送信先制御
		if(m_chkToAddress.isChecked() == true )
		{	// 送信先と同じの場合は送信先の表示を送信メールと同じにする
			// When the checkbox is ticked, the sender address is written into the visible
			// to-address field before it is read. The test therefore goes to the sender, and the
			// field shows what was used. Nothing is saved here.
			super.SetEditText(m_txtToMailAddress, strSendMailAddress );
		}
		// 送信先メールアドレスの取得
		String strToMailAddress = GetEditStrText(m_txtToMailAddress);
		// 入力チェック
		if(CheckDatas(strServerURL,strSendMailAddress,strPassword,strToMailAddress ) == true )
		{	// ＯＫの場合
			// Test実行(保存しない)
			SendAndWaitMailForTest(this,
								   SendMailHandler,
								   strServerURL,
								   strSendMailAddress,
								   strPassword,
								   strToMailAddress);
		}
	}
	/**
	 * btnUpdate_OnClick method.
	 * btnUpdate_OnClickメソッド。 <br>
	 * 登録ボタン押下 <br>
	 *
	 * @param 							なし
	 * @return 							なし
	 */
	protected void btnUpdate_OnClick()
	{	// メール情報を新規に設定
		// 変更されなかったら登録しない用
		MailInfo objUpdate = m_objMail.getCopy();

		// 画面の内容で更新
		// サーバーURL
		objUpdate.setServerURL(GetEditStrText(m_txtServerURL));
		// 送信メールアドレス
		objUpdate.setSendMailAddress(GetEditStrText(m_txtSendMailAddress));
		// パスワード
		objUpdate.setPassword(GetEditStrText(m_txtPassword));
		// 送信先制御
		if(m_chkToAddress.isChecked() == true )
		{	// 送信先と同じの場合は送信先の表示を送信メールと同じにする
			// This is the same overwrite as in the test send, and it changes the on-screen field
			// even if validation below fails. objUpdate is a copy, so m_objMail keeps the last
			// saved values until the update succeeds.
			super.SetEditText(m_txtToMailAddress, objUpdate.getSendMailAddress() );
		}
		objUpdate.setToMailAddress(GetEditStrText(m_txtToMailAddress));// 送信先メールアドレス
		// 検索文字列設定(改行は無)
		objUpdate.setSearchSetting(GetEditStrText(m_txtSearch));
		// 検索チェック
		objUpdate.setCheckSearch(m_chkSearch.isChecked());

		// ＤＢ更新
		if(CheckDatas(objUpdate) == true )
		{	// ＯＫの場合
			// 修正を実行
			if(super.UpdateMailInfo(objUpdate) == false )
			{	// ＤＢの更新エラー
				// On failure m_objMail is left unchanged, so the screen still counts as edited and
				// Back will ask again.
				StaticCommon.ShowWarningDlg(this, getString(R.string.setting_update_failed));
			}
			else
			{	// ＤＢの変更成功
				// データ更新完了メッセージ表示
				StaticCommon.ShowInfoDlg(this, getString(R.string.setting_update_success));
				// BaseActivity情報を更新
				m_objMail = super.getMailInfo();
				// 編集可能データのみ設定し直す
				SetMailDatasForControl(m_objMail);
				// チェックボックスをOFFにする
				m_chkToAddress.setChecked(false);
				// After a successful save, m_objMail is reloaded and the controls are refilled.
				// The checkbox is reset and the to-address field is re-enabled, so the screen
				// matches the fixed false that IsExistEdited expects and counts as unedited.
				chkToAddress_OnClick(false);
			}
		}
	}
	/**
	 * Handler method.
	 * Handlerメソッド。 <br>
	 * 送信結果受信ハンドラ
	 */
	final Handler SendMailHandler = new Handler()
	{
		// This Handler is created without a Looper argument in a field initializer. It is
		// therefore bound to the thread that builds the activity, and the result dialog is shown
		// from there.
		@Override
		public void handleMessage(Message msg)
		{
			LogEx.Start(SettingMailActivity.class, "handleMessage");
			// メッセージ内容を取得
			MessageData objMsgData = getMessageDataForSendMailResult(msg);
			String strTitle = objMsgData.getTitle();
			String strMessage = objMsgData.getMessage();
			String strOK = objMsgData.getOK();
			String strCancel = objMsgData.getCancel();
			boolean bResult = objMsgData.getBoolData();

			AlertDialog.Builder bld = new AlertDialog.Builder(SettingMailActivity.this);
			bld.setTitle(strTitle);
			bld.setMessage(strMessage);
			// 空白ボタン押下等でダイアログを消さない
			bld.setCancelable(false);
			// An empty label from the message data falls back to a fixed one. The label itself
			// must not be null.
			if(strOK.length() == 0)
			{	// 未設定の場合は固定
				strOK = "OK";
			}
			// On success the dialog only closes. On failure, OK reruns the test send with whatever
			// the fields hold at that moment, including validation, and Cancel only closes.
			if(bResult == true)
			{	// Do Nothing
				bld.setPositiveButton(strOK, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
					}
				});
			}
			else
			{	// エラーの場合は遷移をさせない
				if(strCancel.length() == 0)
				{	// 未設定の場合は固定
					strCancel = "Cancel";
				}
				// ＯＫ→もう一度テスト送信する
				bld.setPositiveButton(strOK, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						btnTestSendMail_OnClick();
					}
				});
				// ＮＧ->何もしない
				bld.setNegativeButton(strCancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
			}
			// メッセージ表示
			AlertDialog alert = bld.create();
			alert.show();
		}
	};

}
