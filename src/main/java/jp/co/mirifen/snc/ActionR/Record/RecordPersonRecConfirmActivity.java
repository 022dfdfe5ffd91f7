/*
 * Shows a confirmation screen for one person's record entry before it is stored and mailed.
 * onCreate fills the person and record item either by ID lookup or, when update data exists, from
 * that data's names, then wires buttons that all route through btn_Click. Sending stores the
 * history by insert or update, then SendAndWaitMailForRecord reports to SendMailHandler, whose
 * dialog returns to the top menu or retries through UpsertRecordHistory(true). One MediaPlayer
 * field is shared by the voice button, the completion callback and onDestroy, and it is null
 * whenever no player is loaded.
 */
package jp.co.mirifen.snc.ActionR.Record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.FileInputStream;

import jp.co.mirifen.snc.ActionR.Base.ActivityEx;
import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.FileBaseCtrl;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.Base.MessageData;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonForUpdateInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;

/**
 * The completion listener is registered in startMediaPlay only after a player has been prepared.
 */
public class RecordPersonRecConfirmActivity extends BaseActivity implements MediaPlayer.OnCompletionListener
{
	/**
	 * Identifies which button was pressed so that btn_Click can dispatch on it.
	 */
	private enum enNextPage
	{
		GRADE,
		CAMERA,
		VOICE,
		SEND,
	}

	/**
	 * Built in onCreate and read again by UpsertRecordHistory, SetEnableButtons and btn_Click.
	 */
	protected RecordPersonInfo m_objRecordPersonInfo = null;
	protected PersonInfo m_objPersonInfo = null;
	protected RecordInfo m_objRecordInfo = null;

	/**
	 * Null means no voice is loaded, and btn_Click uses that to choose between starting and
	 * stopping.
	 */
	protected MediaPlayer 	m_objMPlayer = null;

	protected Button	m_btnSend = null;
	protected Button	m_btnCamera = null;
	protected Button	m_btnVoice = null;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.record_personrecconfirm);
        
        m_objMPlayer = null;
        
        m_objRecordPersonInfo = new RecordPersonInfo(this);
        
        RecordPersonForUpdateInfo objUpdateData = m_objRecordPersonInfo.getDataObjectForUpdate();
        
        // A null update object selects the ID lookup path; otherwise the names are copied from the
        // update object.
        if (objUpdateData == null)
        {
            long lPersonID = m_objRecordPersonInfo.getTargetPersonID();
            m_objPersonInfo = super.getPersonInfo(lPersonID);
            if (m_objPersonInfo == null)
            {
            	// Finishing and returning here keeps the code below from reading a null person.
            	finish();
            	return;
            }
            
            m_objRecordInfo = null;
            // The same getRecordID value is looked up as a support item or as a grade item,
            // depending on IsGrade.
            if (m_objRecordPersonInfo.IsGrade() == false)
            {
            	int nSupportItemID = m_objRecordPersonInfo.getRecordID();
                m_objRecordInfo = super.getSupportItemInfo(nSupportItemID);
            }
            else
            {
            	int nGradeItemID = m_objRecordPersonInfo.getRecordID();
                m_objRecordInfo = super.getGradeItemInfo(nGradeItemID);
            }
            
            // Either lookup can fail, and the subtitle below needs a non-null record item.
            if (m_objRecordInfo == null)
            {
            	finish();
            	return;
            }
            
            super.SetTextView(R.id.recordpersonrecconfirm_act_lbl_title, R.string.record_title);
        }
        else
        {
        	m_objPersonInfo = new PersonInfo();
        	String strPersonName = objUpdateData.getPersonName();
        	String strPersonSubName = objUpdateData.getPersonSubName();
        	String strPersonNotes = objUpdateData.getPersonNotes();
        	// No lookup happens on this path, so the PersonInfo gets ID -1 and -1 for the four
        	// trailing ints.
        	m_objPersonInfo.SetParamForSelect(-1L, strPersonName, strPersonSubName, strPersonNotes, -1, -1, -1, -1);
        	
           	m_objRecordInfo = new RecordInfo();
           	String strTitle = objUpdateData.getRecordItemName();
           	String strSubTitle = objUpdateData.getRecordItemSubName();
           	m_objRecordInfo.SetParam(-1, strTitle, strSubTitle);
           	
            super.SetTextView(R.id.recordpersonrecconfirm_act_lbl_title, R.string.record_title_edt);
        }

        String strName = m_objPersonInfo.getSubName();
        String strHead = getString(R.string.record_msg_input_head);
        String strTail = getString(R.string.record_msg_input_tail);
        String strMsg = getString(R.string.record_msg_add);
        
        // For a sub name A and an item title B, the text is head, A, tail, the add message, then
        // B.
        String strData = strHead + strName + strTail + strMsg + m_objRecordInfo.getTitle();
        super.SetTextView(R.id.recordpersonrecconfirm_act_lbl_subtitle, strData);

        super.SetEditText(R.id.recordpersonrecconfirm_act_txt_data, m_objRecordPersonInfo.getDataInfo());
                
        Button btnGrade = (Button)findViewById(R.id.recordpersonrecconfirm_act_btn_grade);
        // The grade button is shown only for grade records, and pressing it returns RESULT_OK to
        // the caller.
        if (m_objRecordPersonInfo.IsGrade())
        	ShowButton(btnGrade, true);
        else
        	ShowButton(btnGrade, false);
        btnGrade.setEnabled(true);
        btnGrade.setText(m_objRecordPersonInfo.getCaption(this));
        btnGrade.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            	btn_Click(enNextPage.GRADE);
            }
        });

        m_btnSend = EnableButton(R.id.recordpersonrecconfirm_act_btn_send, true);
        m_btnSend.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            	btn_Click(enNextPage.SEND);
            }
        });
        
        Button btnBack = EnableButton(R.id.recordpersonrecconfirm_act_btn_back, true);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                finish();
            }
        });

        boolean bCamera = false;
    	// An empty path short-circuits the IsExist check, so the camera button is enabled only for
    	// a non-empty path to an existing file.
    	if ((m_objRecordPersonInfo.getCameraFilePath().length() > 0) && FileBaseCtrl.IsExist(m_objRecordPersonInfo.getCameraFilePath()))
        	bCamera = true;
        m_btnCamera = EnableButton(R.id.recordpersonrecconfirm_act_btn_camera, bCamera);
        m_btnCamera.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            	btn_Click(enNextPage.CAMERA);
            }
        });
        
        boolean bVoice = false;
    	if ((m_objRecordPersonInfo.getVoiceFilePath().length() > 0) && FileBaseCtrl.IsExist(m_objRecordPersonInfo.getVoiceFilePath()))
        	bVoice = true;
        // The label is set before enabling, because the voice button's text toggles between idle
        // and playing captions.
        m_btnVoice = SetButtonText(R.id.recordpersonrecconfirm_act_btn_voice, R.string.input_record_voice);
        EnableButton(m_btnVoice, bVoice);
        m_btnVoice.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            	btn_Click(enNextPage.VOICE);
            }
        });
        
    }
    
    /**
     * Disables Send and Camera while audio plays (bPlay true) and enables them again afterwards.
     */
    protected void SetEnableButtons(boolean bPlay)
    {
    	m_btnSend.setEnabled(!bPlay);
    	
    	boolean bCamera = false;
    	if ((m_objRecordPersonInfo.getCameraFilePath().length() > 0) && FileBaseCtrl.IsExist(m_objRecordPersonInfo.getCameraFilePath()))
        	bCamera = true;
    	
    	// Camera is touched only when its file exists, so a button disabled in onCreate stays
    	// disabled.
    	if (bCamera)
    		m_btnCamera.setEnabled(!bPlay);
    }

	/**
	 * メール返信用のHandler
	 */
	final Handler SendMailHandler = new Handler()
	{
	        /*
	         * message受け取り
	         */
	        @Override
	        public void handleMessage(Message msg)
	        {
	            Log.v("send mailHandler", "SendMailHandler");

	            // メール結果ダイアログ表示用のデータ取得
	            MessageData objMsgData = getMessageDataForSendMailResult(msg);
	            String strTitle = objMsgData.getTitle();
	            String strMessage = objMsgData.getMessage();
	            String strOK = objMsgData.getOK();
	            String strCancel = objMsgData.getCancel();
	            
	            boolean bResult = objMsgData.getBoolData();

	            // 結果ダイアログの表示
	            AlertDialog.Builder bld = new AlertDialog.Builder(RecordPersonRecConfirmActivity.this);
	            bld.setTitle(strTitle);
	            bld.setMessage(strMessage);
	            bld.setCancelable(false);

	            // Empty labels from the message data fall back to fixed English captions.
	            if (strOK.length() == 0)
	            	strOK = "OK"; 

	            // On success the dialog has one button leading to the top menu; on failure OK
	            // resends and Cancel goes to the top menu.
	            if (bResult)
	            {
		            bld.setPositiveButton(strOK, new DialogInterface.OnClickListener()
		            {
		                public void onClick(DialogInterface dialog, int whichButton)
		                {
		                	Intent it = ActivityEx.getBackTopMenuIntent(RecordPersonRecConfirmActivity.this);
		               	        startActivity(it);
		                }
		            });
	            }
	            else
	            {
	                if(strCancel.length() == 0)
	                    strCancel = "Cancel";
	                
		            bld.setPositiveButton(strOK, new DialogInterface.OnClickListener()
		            {
		                public void onClick(DialogInterface dialog, int whichButton)
		                {
	                        // 再度、登録及び送信を行う
                        	UpsertRecordHistory(true);
		                }
		            });

		            bld.setNegativeButton(strCancel, new DialogInterface.OnClickListener()
		            {
		                public void onClick(DialogInterface dialog, int which)
		                {
		                	Intent it = ActivityEx.getBackTopMenuIntent(RecordPersonRecConfirmActivity.this);
		               	        startActivity(it);
		                }
		            });
	            }

	            AlertDialog alert = bld.create();
	            alert.show();

	        }

	};
	
	/**
	 * A non-retry call writes the record first and sends mail only if that write succeeds; on
	 * failure it shows a warning and sends nothing.
	 */
	protected void UpsertRecordHistory(boolean bRetry)
	{
		RecordPersonForUpdateInfo objUpdateData = m_objRecordPersonInfo.getDataObjectForUpdate();
        boolean bProcess = false;
        RecordHistoryInfo objRecord = null;
        
		if (objUpdateData == null)
        {
        	objRecord = new RecordHistoryInfo();
            objRecord.SetParamForCreate(m_objPersonInfo.getID(), m_objPersonInfo.getName(), m_objPersonInfo.getSubName(), 
            							m_objPersonInfo.getNotes(), m_objRecordPersonInfo.IsGrade(),
            							m_objRecordInfo.getTitle(), m_objRecordInfo.getSubTitle(), m_objRecordPersonInfo.getDataInfo(), 
            							m_objRecordPersonInfo.getGrade(), m_objRecordPersonInfo.getCameraFilePath(), m_objRecordPersonInfo.getVoiceFilePath());
            
            // The handler is reached only after a successful write, so a retry skips the database
            // step and only resends the rebuilt record.
            if (bRetry == false)
            {
        		if (super.InsertRecordHistoryInfo(objRecord) == true)
        		{
        			bProcess = true;
        			// This call follows only a successful insert, never a failed one or a retry.
        			super.DeleteRecordHistoryInfos();
        		}
        		else
        			StaticCommon.ShowWarningDlg(this, R.string.record_regist_failed);
            }
            else
            	bProcess = true;
        }
        else
        {
        	objRecord = m_objRecordPersonInfo.getRecordHistoryInfoForUpdate();
        	
            if (bRetry == false)
            {
	        	if (super.UpdateRecordHistoryInfo(objRecord) == true)
	        		bProcess = true;
	        	else
	        		StaticCommon.ShowWarningDlg(this, R.string.record_update_failed);
            }
        	else
        		bProcess = true;
        }
        
        // The handler passed here receives the mail result and drives the dialog above.
        if (bProcess == true)
            super.SendAndWaitMailForRecord(RecordPersonRecConfirmActivity.this, SendMailHandler, objRecord);
	}

    protected void btn_Click(enNextPage nMode)
	{
    	switch(nMode)
    	{
    	// Returns an empty RESULT_OK intent and closes, handing control back to the calling
    	// screen.
    	case GRADE:
    		{
    			Intent it = new Intent();
    			setResult(Activity.RESULT_OK, it);
    	    	finish();
    		}
    		break;
    	case CAMERA:
    		BaseActivity.ShowImagePreview(RecordPersonRecConfirmActivity.this, m_objRecordPersonInfo.getCameraFilePath());
    		break;
    	case VOICE:
    		// A second tap while a player exists stops and releases it rather than pausing.
    		if(m_objMPlayer != null){
	    		stopMediaplay();
    		}
    		else{
	    		startMediaPlay(m_objRecordPersonInfo.getVoiceFilePath());
	    		// 準備できた場合のみ再生
	    		if(m_objMPlayer != null){
	    			playMediaplay();
	    		}
    		}
    		
    		break;
    	case SEND:
    		UpsertRecordHistory(false);
            break;
        default:
            break;
    	}
	}

 // MediaPlayerを準備する
	protected void startMediaPlay(String strFilePath){
	    final String strFuncName = "startMediaPlay";
		
		// The field is assigned before the try so that the catch block can release it.
		m_objMPlayer = new MediaPlayer();
    		
		try{
    			
			// The player is handed the stream's file descriptor, and the stream is closed once
			// setDataSource returns.
			FileInputStream fis = new FileInputStream(strFilePath);
			if ( fis != null)
			{
					m_objMPlayer.setDataSource(fis.getFD() );
					fis.close();
			}
			
    		// prepare runs synchronously, so the player can start as soon as this method returns.
    		m_objMPlayer.prepare();
    			
    	}catch(Throwable e){
    		// Open or prepare failures are logged and leave no player, so nothing is played.
    		LogEx.Error( this, strFuncName, e );
    		m_objMPlayer.release();
    		m_objMPlayer = null;
    		return;
    	}
    	// Reached only after a successful prepare, so a failed load never installs the listener.
    	m_objMPlayer.setOnCompletionListener(this);
	}
	// 再生中ならポーズ、止まっているなら再生
	protected void playMediaplay(){
    	if(m_objMPlayer.isPlaying()){
    	    m_objMPlayer.pause();
    	    String strText = getString(R.string.input_record_voice);
    	    m_btnVoice.setText(strText);
    	    SetEnableButtons(false);
    	}
    	else{
    		m_objMPlayer.seekTo(0);
    		m_objMPlayer.start();
    		String strText = getString(R.string.input_record_voice_play);
    	    m_btnVoice.setText(strText);
    	    SetEnableButtons(true);
    	}
	}
	// 再生中のもの、ポーズしているものを止める
	protected void stopMediaplay(){
		if(m_objMPlayer != null){
			// stop is called only while playing. The player is released either way, so the next
			// tap creates a fresh player.
			if(m_objMPlayer.isPlaying()){
				m_objMPlayer.stop();
			}
			// Release and null run whether or not the player was playing, so a paused player is
			// freed too.
			m_objMPlayer.release();
			m_objMPlayer = null;
    	    String strText = getString(R.string.input_record_voice);
    	    m_btnVoice.setText(strText);
    	    SetEnableButtons(false);
    	}
	}

	
	/**
	 * Releasing and nulling here means the next voice tap goes through startMediaPlay again.
	 */
	public void onCompletion(MediaPlayer mp)
	{
		String strText = getString(R.string.input_record_voice);
	    m_btnVoice.setText(strText);
	    m_objMPlayer.release();
	    m_objMPlayer = null;
	    SetEnableButtons(false);
	}
	
	@Override
	protected void onDestroy()
	{
    	// Any exception while stopping is swallowed so that super.onDestroy always runs.
    	try
    	{
    		if(m_objMPlayer != null)
    			stopMediaplay();
    	}
    	catch(Throwable e){}
    	
		super.onDestroy();
	}
	
}
