/*
 * Edits one record item sent by SettingRecordActivity, showing its title and sub-title in two text
 * fields. The set button returns the item with the new text under ST_DISP_MODE2 and RESULT_OK. The
 * int under ST_DISP_MODE1 selects the layout, hiding the sub-title when it is 1. An options-menu
 * entry starts voice input for whichever field has focus when the menu is prepared, and the
 * recognized text is written into that field when the result arrives. The back key and the back
 * button compare both fields with the item's original text and ask before discarding changes.
 */
package jp.co.mirifen.snc.ActionR.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Sound.VoiceRecognizeCtrl;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

//＜クラス概要＞
// 記録項目の設定アクティビティ（Activityのみ）
//

public class SettingRecordSetActivity extends BaseActivity {
	/**
	 * 表示モード（呼び出し元で利用）
	 */
	public static String ST_DISP_MODE1= "SettingRecordUpdateActivity_Intent1";
	/**
	 * The same key carries the RecordInfo in the launching intent and in the result intent.
	 */
	public static String ST_DISP_MODE2= "SettingRecordUpdateActivity_Intent2";

	/**
	 * Id of the single voice input menu entry.
	 */
	private static final int MENU_ID_MENU1 = Menu.FIRST + 1;

	/** 対象データ */
	private RecordInfo m_targetData = null;

	/** 項目 */
	protected EditText m_txtItem = null;
	/** 項目（２次） */
	protected EditText m_txtSubItem = null;
	/** 音声入力制御クラス */
	protected VoiceRecognizeCtrl	m_objVoiceRecognize = null;
	/** フォーカスが設定されたEditText */
	protected EditText m_focusSetText = null;

	/**
	 * 記録項目のアクティビティ クリエイター
	 *
	 */
	public SettingRecordSetActivity() {

		super();

	}

	/**
	 * アクティビティ 作成
	 *
	 */
	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		// 起動時にキーボードを表示しない
		Window win = getWindow();
		// Keeps the keyboard hidden when the screen opens, even though an edit field may take
		// focus.
		win.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// タイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_recordset);

		String strFuncName = "onCreate";

		// 呼び出し元からのインテント
		Intent intent = getIntent();
		// Without an intent or an item there is nothing to edit, so the screen closes with
		// RESULT_CANCELED and the caller only clears its selection.
		if(intent == null) {

			// 本来はあり得ない
			LogEx.Error(this, strFuncName, "no Intent");

			// 処理を中断
			setResult(RESULT_CANCELED);
			finish();
		}
		else
		{
			// データ(表示モード1)抽出
			int nMode = intent.getIntExtra(ST_DISP_MODE1,0);

			// データ(表示モード2)抽出
			m_targetData = (RecordInfo) intent.getSerializableExtra(ST_DISP_MODE2);
			if(m_targetData == null) {

				// 本来はあり得ない
				LogEx.Error(this, strFuncName, "no RecordInfo");

				// 処理を中断
				setResult(RESULT_CANCELED);
				finish();
			} else {

				// 項目（１次）
				m_txtItem
					= super.SetEditText(
						R.id.settingrecordset_act_txt_item,
						m_targetData.getTitle());
				// Each field is capped at its StaticValue maximum length.
				super.SetMaxLength(
						m_txtItem,
						StaticValue.ST_MAX_STRING_LEN_50);

				// 項目（２次）
				m_txtSubItem
					= super.SetEditText(
						R.id.settingrecordset_act_txt_subitem, m_targetData.getSubTitle());
				super.SetMaxLength(
						m_txtSubItem,
						StaticValue.ST_MAX_STRING_LEN_200);

				// レイアウト調整
				if(nMode == 1) {
					// 項目（２次）非表示
					super.ShowTextView(
							R.id.settingrecordset_act_lbl_subitem, false);
					// Label and field are hidden together. The hidden field still holds the item's
					// sub-title, which the set button sends back unchanged.
					super.ShowEditText(
							m_txtSubItem, false);
				}

				// 戻るボタン
				Button btnRet
					= super.EnableButton(
							R.id.settingrecordset_act_btn_back, true);
				btnRet.setOnClickListener(
					new Button.OnClickListener() {
						public void onClick(View view) {
							// 戻る
			            	btnBack_OnClick();
			            }
			        }
				);
				// 設定ボタン
				btnRet
					= super.EnableButton(
							R.id.settingrecordset_act_btn_set, true);
				btnRet.setOnClickListener(
					new Button.OnClickListener() {
						public void onClick(View view){
							// 設定
			            	btnSet_OnClick();
			            }
			        }
				);

				// 音声入力制御クラス
				m_objVoiceRecognize
					= new VoiceRecognizeCtrl(this);
			}
		}

	}

	/**
	 * アクティビティ完了
	 *
	 */
	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {

		// 音声入力の場合はフォーカスの設定されたテキストに結果を設定
		if(m_focusSetText != null) {

			// m_focusSetText is the field chosen in onPrepareOptionsMenu when the voice entry was
			// picked; only a non-null string from the base-class check replaces that field's text.
			String strRet = CheckAndGetSoundRecognize(
					requestCode, resultCode, data, m_focusSetText);

			if(strRet != null) {

				m_focusSetText.setText(strRet);
			}

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add(0, MENU_ID_MENU1, 0, getString(R.string.menu_sound_recognize));
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

    	// フォーカスの設定されたテキストを保持
    	m_focusSetText = null;

    	// The target field is recomputed each time the menu opens, so the voice entry is visible
    	// only while the title or sub-title field has focus.
    	View v = getCurrentFocus();
    	if(v != null && v.equals(m_txtItem)) {
    		m_focusSetText = m_txtItem;
    	} else if(v != null && v.equals(m_txtSubItem)) {
    		m_focusSetText = m_txtSubItem;
    	}

    	// フォーカスがあれば有効
    	boolean blnEnable = m_focusSetText != null;

    	// メニュー 音声入力
    	MenuItem menuRead = menu.findItem(MENU_ID_MENU1);
    	menuRead.setVisible(blnEnable);

        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = true;

        switch (item.getItemId()) {

        case MENU_ID_MENU1:
        	// 音声入力
        	btnRecognize_OnClick();
            break;

        default:
            ret = super.onOptionsItemSelected(item);
            break;

        }

        return ret;

    }

	/**
	 * 音声入力ボタンクリック
	 *
	 */
	protected void btnRecognize_OnClick(){

		// A false return from setIntent shows the controller's error message in a long toast.
		if(m_objVoiceRecognize.setIntent(
				this, StaticValue.REQUEST_CODE_RECOGNIZE) == false) {

			// エラーメッセージ
			String strMsg = m_objVoiceRecognize.getErrMsg();
			Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * キーイベント
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean blnRet = true;

		switch (keyCode) {
		// With changed text, the back key opens the discard confirmation and skips the default
		// handling; with unchanged text, the default back handling runs.
		case KeyEvent.KEYCODE_BACK:
			// 編集されているか判定
			if(IsExistEdited()) {

				// 確認ダイアログ
				ShowConfirm();
				// 処理を中断する
				blnRet = false;

			} else {

				// 処理無し
				blnRet = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			blnRet = super.onKeyDown(keyCode, event);
			break;

		}

		return(blnRet);

	}

	/**
	 * 編集中のデータが存在するか判定
	 * 
	 * @return true:存在する, false:存在しない
	 * 
	 */
	protected boolean IsExistEdited() {

		// Compares the item's original title and sub-title with the current field text. Example:
		// an original title A with field text B gives true, and both fields matching their
		// originals gives false.
		String strItem = m_targetData.getTitle();
		String strSubItem = m_targetData.getSubTitle();
		String strItemNow = GetEditStrText(m_txtItem);
		String strSubItemNow = GetEditStrText(m_txtSubItem);

		if (strItem.compareTo(strItemNow) != 0) {
			return (true);
		}
		if (strSubItem.compareTo(strSubItemNow) != 0) {
			return (true);
		}

		// 編集中でない
		return (false);
	}

	/**
	 * 終了確認ダイアログ表示
	 * 
	 */
	protected void ShowConfirm(){
		
		// Discarding finishes without setResult, so the caller gets no RESULT_OK and keeps its
		// entry unchanged.
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(getString(R.string.settingrecordset_exitconfirm_title));
		dlg.setMessage(getString(R.string.settingrecordset_exitconfirm_msg));
		dlg.setCancelable(false);

		dlg.setPositiveButton(
				getString(R.string.settingrecordset_exitconfirm_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						// ダイアログを閉じる
						dia.dismiss();
						// アクティビティを終了する
						finish();
					}
				}
		);
		dlg.setNegativeButton(
				getString(R.string.settingrecordset_exitconfirm_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						// ダイアログを閉じる
						dia.dismiss();
					}
				}
		);
		dlg.show();

	}

	/**
	 * 戻るボタンクリック
	 *
	 */
	protected void btnBack_OnClick(){

		// 編集されているか判定
		if(IsExistEdited()) {

			// 確認ダイアログ
			ShowConfirm();

		} else {

			// 設定中断
			setResult(RESULT_CANCELED);

			// アクティビティを終了
			finish();
		}

	}

	/**
	 * 設定ボタンクリック
	 *
	 */
	protected void btnSet_OnClick(){

		// 項目（１次）
		String strItem = super.GetEditStrText(m_txtItem);
		// 項目（２次）
		String strSubItem = super.GetEditStrText(m_txtSubItem);

		// 設定判定
		boolean blnSet = true;
		// The title must not be empty; an empty sub-title is accepted.
		if(strItem.length() == 0 ) {
			// 項目（１次）必須
			blnSet = false;
		}
		if(!blnSet) {

			// エラーメッセージ
			StaticCommon.ShowWarningDlg(this, R.string.settingrecord_noset_title);

			// フォーカスを 項目（１次）に
			m_txtItem.requestFocus();

		}
		else
		{
			// 変更後データ格納
			int nSortNo = m_targetData.getID();
			// The item keeps its ID as the first SetParam argument, so only the two texts change
			// before it is sent back.
			m_targetData.SetParam(nSortNo, strItem, strSubItem);

			// インテントを定義
			Intent intent = new Intent();

			// インテントにアクティビティで扱うデータを追加
			intent.putExtra(ST_DISP_MODE2, m_targetData);

			// 設定処理終了
			setResult(RESULT_OK, intent);

			// アクティビティを終了
			finish();
		}

	}

}
