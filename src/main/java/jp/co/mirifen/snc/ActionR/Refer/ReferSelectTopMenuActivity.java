/*
 * Shows a menu for choosing how a mail reference is searched: by person, by support, by grade, or
 * with no selection. onCreate loads the mail info, and also the person info if the intent carries
 * a person ID. The person line and the Person and No-select buttons depend on whether that ID was
 * given. Support and Grade open ReferSelectMenuActivity with the person ID and a grade flag.
 * Person and No-select go to a Gmail search, either at once or after SendAndWaitMailForSearch
 * reports back through SendMailHandler. The title and type fields are reset on each click and
 * passed to the search intent.
 */
package jp.co.mirifen.snc.ActionR.Refer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.Base.MessageData;
import jp.co.mirifen.snc.ActionR.Mail.MailData;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;

public class ReferSelectTopMenuActivity extends ReferBaseActivity {
	/**
	 * Mail info from the base class; onCreate finishes the activity if it is missing, so later
	 * handlers can use it without a null check.
	 */
	protected MailInfo m_objMailInfo = null;
	/**
	 * Stays null when no person ID was passed; the Support and Grade branches then send -1 as the
	 * person ID.
	 */
	protected PersonInfo m_objPersonInfo = null;
	protected String m_strSendMailTitle = "";
	/**
	 * Search type handed to the Gmail search intent; btnSelect_OnClick resets it to PERSON_TYPE
	 * before each branch sets its own value.
	 */
	protected MailData.enType m_nType = MailData.enType.PERSON_TYPE;
	
	// Activity Mode
	public static String ST_DISP_MODE = "ReferSelectTopMenuActivity_Mode";

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.refer_selecttopmenu);
        
        final String strFuncName = "onCreate";

        Intent it = getIntent();
        if (it == null)
        {
        	LogEx.Error( this, strFuncName, "no Intent"); 
            finish();
            return;
        }
        
        m_objMailInfo = super.getMailInfo();
        if (m_objMailInfo == null)
        {
            finish();
            return;
        }

        m_objPersonInfo = null;
        String strData = getString(R.string.refer_person_option);
        // A missing extra yields -1, meaning no target person. Zero counts as a valid ID because
        // the test below is >= 0.
        long nTargetPersonID = it.getLongExtra(ST_DISP_MODE, -1);
        if (nTargetPersonID >= 0)
        {
            m_objPersonInfo = super.getPersonInfo(nTargetPersonID);
            if (m_objPersonInfo == null)
            {
            	LogEx.Error( this, strFuncName, "no PersonInfo for" + String.valueOf(nTargetPersonID));
                finish();
                return;
            }

            String strName = m_objPersonInfo.getSubName();
            String strHead = getString(R.string.refer_person_head);
            String strTail = getString(R.string.refer_person_tail);
            String strMsg = getString(R.string.refer_person_add);
            // The label becomes head + sub-name + tail + the add message; when there is no person,
            // the generic option string from above is kept.
            strData = strHead + strName + strTail + strMsg;
        }
        
        super.SetTextView(R.id.referselecttopmenu_act_lbl_person, strData);
        
        // select button
        boolean enable = nTargetPersonID >= 0;
        // When no person ID was given, enable is false, so both Person and No-select are disabled
        // and only Support, Grade and Back can be used.
        Button btnPersonButton = super.EnableButton(R.id.referselecttopmenu_act_btn_person, enable);
        btnPersonButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	btnSelect_OnClick(enSelectButton.PERSON);
            }
        });                
        Button btnSupportButton = super.EnableButton(R.id.referselecttopmenu_act_btn_support, true);
        btnSupportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	btnSelect_OnClick(enSelectButton.SUPPORT);
            }
        });
        Button btnGradeButton = super.EnableButton(R.id.referselecttopmenu_act_btn_grade, true);
        btnGradeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	btnSelect_OnClick(enSelectButton.GRADE);
            }
        });
        Button btnNoSelectButton = super.EnableButton(R.id.referselecttopmenu_act_btn_noselect, enable );
        btnNoSelectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	btnSelect_OnClick(enSelectButton.NO_SELECT);
            }
        });
        
        // Backボタン
        Button btnBackButton = super.EnableButton(R.id.referselecttopmenu_act_btn_back, true);
        btnBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
	}
	
	// ------------------------------------------------------
	// enum
	// ------------------------------------------------------
	protected enum enSelectButton{
		PERSON,
		SUPPORT,
		GRADE,
		NO_SELECT,
	}
	
	// ------------------------------------------------------
	// protected 
	// ------------------------------------------------------
	protected void btnSelect_OnClick(enSelectButton nButton){
		// 各ボタンの場合は、詳細を設定する
        m_strSendMailTitle = "";
        m_nType = MailData.enType.PERSON_TYPE; 
        // Stays -1 if no person is loaded, so ReferSelectMenuActivity receives -1 in that case.
        long nPersonId = -1;

		switch (nButton) {
		case PERSON:
			// PERSON keeps the PERSON_TYPE set above and uses the non-retry path, so the mail
			// state is checked only when the mail info asks for it.
			SearchGmailAndSendMail(false);
			break;
		case SUPPORT:
			m_nType = MailData.enType.SUPPORT_TYPE; 
            Intent it = new Intent(this, ReferSelectMenuActivity.class);
            if (m_objPersonInfo != null){
            	nPersonId = m_objPersonInfo.getID();
            }
            it.putExtra(ReferSelectMenuActivity.ST_DISP_MODE1, nPersonId);
            // The second extra is false for Support and true for Grade (below); it is the only
            // difference between the two intents apart from m_nType.
            it.putExtra(ReferSelectMenuActivity.ST_DISP_MODE2, false);
            startActivity(it);
			break;
		case GRADE:
			m_nType = MailData.enType.GRADE_TYPE;
            Intent it2 = new Intent(this, ReferSelectMenuActivity.class);
            if (m_objPersonInfo != null){
            	nPersonId = m_objPersonInfo.getID();
            }
            it2.putExtra(ReferSelectMenuActivity.ST_DISP_MODE1, nPersonId);
            it2.putExtra(ReferSelectMenuActivity.ST_DISP_MODE2, true);
            startActivity(it2);
			break;
		case NO_SELECT:
		// Any unexpected value falls through to the no-selection behaviour.
		default:
			m_nType = MailData.enType.NON_TYPE;
			SearchGmailAndSendMail(false);
			break;
		}
	}
	
	protected void SearchGMail(){
		Intent it = super.getIntentForSearchGmail(m_objMailInfo, m_objPersonInfo, m_strSendMailTitle, m_nType);
        startActivity(it);
	}
	
	protected void SearchGmailAndSendMail(boolean bRetry){
		// If this is a retry, or the mail info requires a check, the code waits for the send
		// result; a retry takes the waiting path even when getCheckSearch is false.
		if (!bRetry && !m_objMailInfo.getCheckSearch()){
			// メール状態をチェックしないで、ジャンプする
			SearchGMail();
		}else{
            // Sendボタンを押すまで待機するかどうかを確認する
            super.SendAndWaitMailForSearch(this, SendMailHandler, m_objMailInfo, m_objPersonInfo, m_strSendMailTitle, m_nType);
		}
	}

	/**
	 * Receives the result of SendAndWaitMailForSearch. It builds a non-cancelable dialog from the
	 * MessageData, so the user must press a button.
	 */
	final Handler SendMailHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			MessageData objMsgData = ReferSelectTopMenuActivity.this.getMessageDataForSendMailResult(msg); 
			
			String strTitle = objMsgData.getTitle();
			String strMessage = objMsgData.getMessage();
			String strOK = objMsgData.getOK();
			String strCancel = objMsgData.getCancel(); 
			boolean bResult = objMsgData.getBoolData(); 
			
            AlertDialog.Builder bld = new AlertDialog.Builder(ReferSelectTopMenuActivity.this);
            bld.setTitle(strTitle);
            bld.setMessage(strMessage);
            bld.setCancelable(false);
            // An empty label from the message data falls back to "OK" so the button still has
            // text.
            if (strOK.length() == 0){
            	strOK = "OK";
            }
        	// A true result gives a single button that starts the search. A false result gives OK
        	// to check the mail again (bRetry true) and Cancel to just close.
        	if (bResult){
	            // OKボタンの場合に
                bld.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    	dialog.dismiss();
               	  		// Mail検索する
              	  		SearchGMail();
                    }
                });
        	}else{
	            // OKボタンの場合に
            	if (strCancel.length() == 0){
            		// As with OK, an empty Cancel label falls back to a default.
            		strCancel = "Cancel";
            	} 
                bld.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    	dialog.dismiss();
               	  		// 再度、メールチェックする
              	  		SearchGmailAndSendMail(true);
                    }
                });
	            // CANCELボタンの場合
                bld.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    	dialog.dismiss();
                    }
                });               
        	}
            // Show
            AlertDialog alert = bld.create();
            alert.show();
        }
	};

}
