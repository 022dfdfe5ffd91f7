/*
 * Shows a read-only summary of one person record, then saves it to the database and sends it by
 * mail. onCreate loads the main person info and the other-info list, builds the summary through
 * getParamMailData and getParamString, and wires the back and register buttons. Register calls
 * UpsertPersonInfo(false), which inserts into the database first and passes the mail data to
 * SendAndWaitMailForPerson only if the insert succeeds. SendMailHandler then gets the send result
 * and shows a dialog. On success it goes to the top menu; on failure it offers a retry, which
 * resends without inserting again, or a cancel, which goes to the top menu.
 */
package jp.co.mirifen.snc.ActionR.Person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.ActivityEx;
import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.Base.MessageData;
import jp.co.mirifen.snc.ActionR.Mail.DataInfoForMail;
import jp.co.mirifen.snc.ActionR.Mail.MailData;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.MainPersonInfo;
import jp.co.mirifen.snc.ActionR.data.MainPersonInfo.enSex;
import jp.co.mirifen.snc.ActionR.data.OtherInfo;
import jp.co.mirifen.snc.ActionR.data.OtherPersonInfos;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;

public class PersonConfirmActivity extends BaseActivity {
	// 戻るボタンが押された時にどこに戻るか指標
	static public String ST_DISP_MODE = "PersonConfirmActivity_BackMode";
	/**
	 * Read from the ST_DISP_MODE extra in onCreate; it stays -1 when the extra is absent or when
	 * the value is not below the other-info count.
	 */
	protected int				m_nBackIndex		= -1;

	protected MainPersonInfo	m_objPersonInfo		= null;
	protected OtherPersonInfos	m_objOtherInfos		= null;
	
	// メール送信
	final Handler SendMailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	String strFuncName = "handleMessage";
    		LogEx.Start(PersonConfirmActivity.class, strFuncName);
    		
    		// 送信結果の受け取り
    		MessageData objMsgData = getMessageDataForSendMailResult(msg);
    		String strTitle = objMsgData.getTitle();
    		String strMessage = objMsgData.getMessage();
    		String strOK = objMsgData.getOK();
    		String strCancel = objMsgData.getCancel();
    		// This flag picks the dialog layout: one button on success, or retry and cancel
    		// buttons on failure.
    		boolean bResult = objMsgData.getBoolData();
    		
    		// メッセージ表示
    		AlertDialog.Builder bld = new AlertDialog.Builder(PersonConfirmActivity.this);
    		bld.setTitle(strTitle);
    		bld.setMessage(strMessage);
    		// Back cannot dismiss the dialog, so the user must pick one of its buttons to leave
    		// it.
    		bld.setCancelable(false);
    		
    		// 送信成功ならトップメニューへ、失敗ならリトライまたはトップメニューへ
    		if (strOK.length() == 0){
    			// An empty label from the message data falls back to a fixed "OK" so the button
    			// still shows text.
    			strOK = "OK";
    		}
    		if (bResult == true){
    			bld.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent it = ActivityEx.getBackTopMenuIntent(PersonConfirmActivity.this);
						startActivity(it);							
					}
    			});
    		}else{
    			if (strCancel.length() == 0){
    				// This fallback applies only in the failure branch, the only one with a
    				// negative button.
    				strCancel = "Cancel";
    			}
    			// リトライボタン
    			bld.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Passes true because this dialog appears only after the insert succeeded
						// and the mail failed, so a retry resends the mail without a second
						// insert.
						UpsertPersonInfo(true);
					}
    			});
    			// キャンセルボタン
    			bld.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = ActivityEx.getBackTopMenuIntent(PersonConfirmActivity.this);
						startActivity(it);							
					}
	     		});
    		}
    		AlertDialog alert = bld.create();
			alert.show();
    	}

    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// スタイル設定
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// レイアウト
		setContentView(R.layout.person_confirm);

		// データ
		m_objPersonInfo		= new MainPersonInfo(this, false);
		m_objOtherInfos		= new OtherPersonInfos(this, false);

		// 戻るモード
		m_nBackIndex = -1;
		Intent intent = getIntent();
		if (intent != null) {
			m_nBackIndex = intent.getIntExtra(ST_DISP_MODE, -1);
		}
		// Out-of-range indexes reset to -1. For example, with 3 other-info entries, index 3
		// becomes -1 and index 2 is kept.
		if (m_nBackIndex >= m_objOtherInfos.getCount()) {
			m_nBackIndex = -1;
		}		
		// 入力値表示
		SetEditText(R.id.personconfirm_act_txt_person_data, getParamString());


		// Back Button
		Button btnBack = super.EnableButton(R.id.personconfirm_act_btn_back, true);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View view){
				btnBack_OnClick();
			}
		});

		// Regist Button
		Button btnRegist = super.EnableButton(R.id.personconfirm_act_btn_regist, true);
		btnRegist.setOnClickListener(new OnClickListener() {
			public void onClick(View view){
				btnNext_OnClick();
			}
		});
	}

	// 登録パラメータをメールデータに変換
	protected MailData getParamMailData() {
		String strPersonNameTitle	= getString(R.string.input_person_name);
		String strPersonName		= m_objPersonInfo.getPersonName();
		String strPersonSubNameTitle= getString(R.string.input_person_subname);
		String strPersonSubName		= m_objPersonInfo.getPersonSubName();
		// The name and subname always go into the constructor, even when empty; every field below
		// is added only when it has content.
		MailData objMail = new MailData(this, strPersonNameTitle, strPersonName
												, strPersonSubNameTitle, strPersonSubName);
		
		String strNotes				= m_objPersonInfo.getNotes();
		if (strNotes.length() > 0) {
			objMail.AddForMainPerson(getString(R.string.input_person_notes), strNotes);
		}
		String strAge				= "";
		// A negative age means unset; for example, -1 leaves strAge empty, so no age line is
		// added.
		if (m_objPersonInfo.getAge() >= 0) {
			strAge = String.valueOf(m_objPersonInfo.getAge());
		}
		if (strAge.length() > 0) {
			objMail.AddForMainPerson(getString(R.string.input_person_age_), strAge);
		}
		String	strSex		= "";
		enSex	nSex = m_objPersonInfo.getSex();
		// NON_SET is skipped, so sex appears only when one was chosen.
		if (nSex != enSex.NON_SET) {
			strSex = m_objPersonInfo.getSexStringType(nSex);		
		}
		if (strSex.length() > 0) {
			objMail.AddForMainPerson(getString(R.string.input_person_sex_), strSex);
		}
		String strAddress			= m_objPersonInfo.getAddress();
		if (strAddress.length() > 0) {
			objMail.AddForMainPerson(getString(R.string.input_person_address), strAddress);
		}
		String strTel				= m_objPersonInfo.getTelephone();
		if (strTel.length() > 0) {
			objMail.AddForMainPerson(getString(R.string.input_person_telephone), strTel);
		}

		// Each other-info entry with an empty detail is left out; its title alone is never sent.
		int nCount = m_objOtherInfos.getCount();
		for(int i = 0; i < nCount; i++) {
			OtherInfo objOther = m_objOtherInfos.getInfo(i);
			String strTitle = objOther.getTitle();
			String strDetail = objOther.getDetail();
			if (strDetail.length() > 0) {
				objMail.AddForOtherPerson(strTitle, strDetail);
			}
		}
		
		return objMail;
	}

	// 登録パラメータを文字列に変換
	protected String getParamString() {
		// The screen text reuses the mail data, so the preview holds the same entries that would
		// be mailed.
		MailData objData = getParamMailData();
		String strDatas = "";
		DataInfoForMail objUserInfo = objData.getUserNameInfo();				// ユーザ名
		DataInfoForMail objInfo = objData.getUserSubNameInfo();					// フリガナ

		ArrayList<DataInfoForMail> aryMainInfos = objData.getMailInfo();		// 基本情報
		ArrayList<DataInfoForMail> aryOtherInfos = objData.getOtherInfo();		// その他情報
		
		// ユーザ名
		if (objUserInfo.getData().length() > 0) {
			// The user name line needs data here, but the subname line after it is appended even
			// when its data is empty.
			strDatas = AddString(strDatas, objUserInfo.getTitle(), objUserInfo.getData());
		}
		// ユーザサブ名
		strDatas = AddString(strDatas, objInfo.getTitle(), objInfo.getData());
		// その他基本的な情報
		for(int i = 0; i < aryMainInfos.size(); i++){
			DataInfoForMail objMainData = aryMainInfos.get(i);
			strDatas = AddString(strDatas, objMainData.getTitle(), objMainData.getData());
		}
		// その他情報
		for(int i = 0; i < aryOtherInfos.size(); i++){
			DataInfoForMail objOtherData = aryOtherInfos.get(i);
			strDatas = AddString(strDatas, objOtherData.getTitle(), objOtherData.getData());
		}

		return strDatas;
	}
	/**
	 * Appends one entry as the title, a separator from a string resource, a newline, then the
	 * body; a newline goes before every entry except the first. For example, "" plus ("Name",
	 * "Taro") gives "Name" + separator + "\nTaro".
	 */
	private String AddString(String strBase, String strTitle, String strBody) {
		if (strBase.length() > 0) {
			strBase += "\n";
		}
		strBase += strTitle;
		strBase += getString(R.string.input_person_confirm_add);
		strBase += "\n";
		strBase += strBody;
		return strBase;
	}

	
	// 戻る
	protected void btnBack_OnClick() {
		// Ends this screen only, which returns to the screen that started it with nothing saved.
		finish();
	}
	
	// メールに配信のみ
	protected void SendMailForPerson() {
		// DBクラスに設定
		PersonInfo objPerson = new PersonInfo();
		// Sends the mail with no database insert; the result still goes to SendMailHandler.
		String strName = m_objPersonInfo.getPersonName();
		String strSubName = m_objPersonInfo.getPersonSubName();
		String strNotes = m_objPersonInfo.getNotes();
		objPerson.SetParamForCreate(strName, strSubName, strNotes);
		
		MailData objMailData = getParamMailData();
		super.SendAndWaitMailForPerson(this, SendMailHandler, objMailData);

	}
	// DBに登録のみ
	protected boolean InsertDBPersonInfo() {
		// Returns true only if the insert succeeds; on failure it shows a warning dialog and
		// returns false.
		boolean bSuccess = false;
		// DBクラスに登録
		PersonInfo objPerson = new PersonInfo();
		String strName = m_objPersonInfo.getPersonName();
		String strSubName = m_objPersonInfo.getPersonSubName();
		String strNotes = m_objPersonInfo.getNotes();
		objPerson.SetParamForCreate(strName, strSubName, strNotes);
		if (super.InsertPersonInfo(objPerson) == false) {
			StaticCommon.ShowWarningDlg(this, R.string.person_regist_failed);
		}else{
			bSuccess = true;
		}
		return bSuccess;
	}
	
	// DB及びメールに登録
	protected void UpsertPersonInfo(boolean bRetry) {
		// bProcess decides whether the mail is sent; it becomes true only after a successful
		// insert or on a retry.
		boolean bProcess = false;
		// DBクラスに登録
		PersonInfo objPerson = new PersonInfo();
		String strName = m_objPersonInfo.getPersonName();
		String strSubName = m_objPersonInfo.getPersonSubName();
		String strNotes = m_objPersonInfo.getNotes();
		objPerson.SetParamForCreate(strName, strSubName, strNotes);
		
		MailData objMailData = getParamMailData();
		
		// 送信及びリトライ以外はDBに登録
		if (bRetry == false) {
			// On a first attempt, a failed insert shows a warning and stops here, so no mail is
			// sent for a record that was not stored.
			if (super.InsertPersonInfo(objPerson) == false) {
				StaticCommon.ShowWarningDlg(this, R.string.person_regist_failed);
			}else{
				bProcess = true;
			}
		}else{
			// A retry skips the insert and goes straight to the resend.
			bProcess = true;
		}
		
		// DB登録が成功したらメール送信
		if (bProcess) {
			// The send waits for its result, and SendMailHandler shows the dialog that decides
			// what happens next.
			super.SendAndWaitMailForPerson(this, SendMailHandler, objMailData);			
		}
	}
	
	// 次に遷移
	protected void btnNext_OnClick() {

		// A first attempt, so the record is inserted before the mail is sent.
		UpsertPersonInfo(false);

	}
}
