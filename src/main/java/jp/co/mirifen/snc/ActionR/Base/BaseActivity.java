/*
 * Provides shared helpers for the app's screens in three groups. The first sends mail on a worker
 * thread behind a progress dialog and reports the outcome to a caller-supplied Handler as a Bundle
 * message. The second runs presence checks that can show a warning dialog when the answer is
 * false. The third reads and writes the SQLite tables. Each database helper opens its own
 * DBOpenHelper database, makes one or more DB* calls, and closes it in finally; writes run inside
 * a transaction that is committed only when the DB* call reports success. The record history
 * helpers also trim old rows and delete sound and photo files that no record references.
 */
package jp.co.mirifen.snc.ActionR.Base;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.CameraCtrl.ImageFileCtrl;
import jp.co.mirifen.snc.ActionR.Mail.MailData;
import jp.co.mirifen.snc.ActionR.Mail.SendMail;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Sound.SoundCtrl;
import jp.co.mirifen.snc.ActionR.data.DateInfo;
import jp.co.mirifen.snc.ActionR.data.HistoryInfo;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;
import jp.co.mirifen.snc.ActionR.db.DBHistoryItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBMailItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBOpenHelper;
import jp.co.mirifen.snc.ActionR.db.DBPersonItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRecordHistoryItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRegistGradeItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRegistPersonItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRegistSupportItemInfo;

/*
 * クラス名：BaseActivity               
 * 概要：全画面の親となるActivity
 *
 */
public class BaseActivity extends ActivityEx{
	/**
	 * 関数：sendMessageForMail
	 * 概要：メールの送信終了時にユーザにメールの送信結果をダイアログで伝えるための送信処理
	 * 引数：bSend...メール送信結果
	 * 引数：objHandler...ユーザにWait画面終了後実行するHandle
	 * 返り値：なし
	 */
	protected void sendMessageForMail(boolean bSend,Handler objHandler)
	{
	   	//Messageのセットアップ
		Message objMsg = new Message();
	   	// The keys put into this Bundle ("title", "message", "ok", "cancel", "Result") are the
	   	// ones getMessageDataForSendMailResult reads back, so a renamed key must be changed in
	   	// both places.
	   	Bundle objBundle = new Bundle();

	   	//Titleのセットアップ
	   	objBundle.putString("title", getString(R.string.send_email_title));
	   	
	   	//Messageのセットアップ
	   	String strMsg = getString(R.string.send_email_success);
	   	// The cancel label is the same for success and failure; only the message and the OK label
	   	// depend on the result.
	   	String strOK = getString(R.string.send_email_ok);
	   	String strCancel = getString(R.string.send_email_cancel);
	   	//送信結果がErrorの場合
	   	if(bSend == false)
		{
	   		// On failure the message becomes the failure text and the OK button becomes a retry
	   		// button, so the result dialog can offer to send again.
	   		strMsg = getString(R.string.send_email_failed);
	   		strOK = getString(R.string.send_email_retry);
		}
	   	objBundle.putString("message", strMsg);
	   	objBundle.putString("ok", strOK);
	   	objBundle.putString("cancel", strCancel);
	   	// The raw boolean is passed along with the texts, so the receiving handler can branch on
	   	// success without comparing the message strings.
	   	objBundle.putBoolean("Result", bSend);
   	
	   	//Bundleのセットアップ
	   	objMsg.setData(objBundle);
	   	//Handlerの設定
	   	objHandler.sendMessage(objMsg);
	}

	/**
	 * 関数：SendAndWaitMailForPerson
	 * 概要：メールの送信画面を表示後、メール送信処理を行うための処理
	 * 引数：objMailData...メール送信対象の情報
	 * 引数：objHandle...ユーザにWait画面終了後実行するHandle
	 * 返り値：なし
	 */
	protected void SendAndWaitMailForPerson(final Context context,final Handler objHandle,final MailData objMailData)
	{
		// These locals are what the anonymous Thread below reads; the mail data is built before
		// the thread starts, so the worker gets a finished MailData.
		final Context contextBuff = context;
		final Handler objHandler = objHandle;
		final MailData objData = objMailData;
		
		//Progressbar表示
		final ProgressDialog pDlg = ShowProgressDlg(this, 
				getString(R.string.email_msg_sending));
		
		//スレッドスタート
		Thread thread = new Thread()
		{
		    // Runs on the new worker thread, so the send blocks only this thread while the
		    // progress dialog stays up. The steps are: send, then dismiss the dialog, then post
		    // the result message to objHandler, which handles it on that handler's own looper.
		    @Override
			public void run() {
		    	
		    	// The starting value is always replaced, either by the send result or by false
		    	// when the send throws, so an exception reaches the handler as an ordinary
		    	// failure.
		    	boolean bSend = true;
		    	//Sendが終了するまで待つ
		    	try{
		    		// Passing true makes SendMailForRecord pick the person subject and person
		    		// bodies instead of the record ones.
		    		bSend = SendMailForRecord(contextBuff,
		    					objData, true);
		    	}catch(Exception ex){
		    		// Inside the anonymous Thread, this.getClass() is the Thread subclass, so the
		    		// log entry is filed under that class name rather than the activity.
		    		LogEx.Error(this.getClass(), "SendAndWaitMailForPerson", ex);
		    		bSend = false;
		    	}
		    	//Progressダイアログクローズ
		    	pDlg.dismiss();
		    	//メール送信結果メッセージハンドラを生成
		    	sendMessageForMail(bSend,objHandler);
		    }
		};
		//送信スレッドスタート
		thread.start();
	}

	/**
	 * 関数：SendAndWaitMailForRecord
	 * 概要：メールの送信画面を表示後、メール送信処理を行うための処理
	 * 引数：objRecord...メール送信対象の記録情報
	 * 引数：objHandle...ユーザにWait画面終了後実行するHandle
	 * 返り値：なし
	 */
	protected void SendAndWaitMailForRecord(final Context context,final Handler objHandle,RecordHistoryInfo objRecord)
	{
		// Unlike the person variant, this one builds the MailData here, on the calling thread,
		// from the record with MailData.getMailData(this, objRecord). The context parameter is
		// used only for the send itself.
		final Context contextBuff = context;
		final Handler objHandler = objHandle;
		
		// Building the mail content happens before the progress dialog appears, so a failure here
		// throws to the caller and never reaches the handler.
		final MailData objData = MailData.getMailData(this, objRecord);
		
		//Progressbar表示
		final ProgressDialog pDlg = ShowProgressDlg(this, 
				getString(R.string.email_msg_sending));
		
		//スレッドスタート
		Thread thread = new Thread()
		{
		    // Same worker sequence as the person variant: send, dismiss the dialog, post the
		    // result.
		    @Override
			public void run() {
		    	
		    	// Replaced by the send result, or by false on an exception.
		    	boolean bSend = true;
		    	//Sendが終了するまで待つ
		    	try{
		    		// Passing false makes SendMailForRecord choose the grade or the support
		    		// subject, depending on IsGradeInfo, and use the record bodies.
		    		bSend = SendMailForRecord(contextBuff,
		    				objData, false);
		    	}catch(Exception ex){
		    		// Any exception from the send becomes a false result that the handler reports
		    		// as a failed send.
		    		LogEx.Error(this.getClass(), "SendAndWaitMailForRecord", ex);
		    		bSend = false;
		    	}
		    	//Progressダイアログクローズ
		    	pDlg.dismiss();
		    	//メール送信結果メッセージハンドラを生成
		    	sendMessageForMail(bSend,objHandler);
		    }
		};
		//送信スレッドスタート
		thread.start();
	}

	/**
	 * 関数：SendAndWaitMailForSearch
	 * 概要：メールの送信画面を表示後、メール送信処理を行うための処理
	 * 引数：objMail...環境設定情報
	 * 引数：objPersonInfo...人の情報
	 * 引数：nType...検索のタイプ
	 * 引数：objHandle...ユーザにWait画面終了後実行するHandle
	 * 返り値：なし
	 */
	protected void SendAndWaitMailForSearch(final Context context,final Handler objHandle,final MailInfo objMail,final PersonInfo objPersonInfo,final MailData.enType nType)
	{
		// Delegates with an empty target item name; the overloads end in the String-based version,
		// which does the work.
		SendAndWaitMailForSearch( context, objHandle, objMail,objPersonInfo,"",nType);
	}
		
	/**
	 * 関数：SendAndWaitMailForSearch
	 * 概要：メールの送信画面を表示後、メール送信処理を行うための処理
	 * 引数：objMail...環境設定情報
	 * 引数：objPersonInfo...人の情報
	 * 引数：strTargetItemName...対象項目名
	 * 引数：nType...検索のタイプ
	 * 引数：objHandle...ユーザにWait画面終了後実行するHandle
	 * 返り値：なし
	 */
	protected void SendAndWaitMailForSearch(final Context context,final Handler objHandle,final MailInfo objMail,final PersonInfo objPersonInfo,final String strTargetItemName,final MailData.enType nType)
	{
		// A null person is allowed; it is replaced by an empty sub name instead of being
		// dereferenced.
		String strPersonSubName = "";
		if(objPersonInfo != null)
			strPersonSubName = objPersonInfo.getSubName();
		
		// Passes only the person's sub name onward; the final overload never sees the PersonInfo
		// itself.
		SendAndWaitMailForSearch( context, objHandle, objMail,strPersonSubName,strTargetItemName,nType);
	}

	/**
	 * 関数：SendAndWaitMailForSearch
	 * 概要：メールの送信画面を表示後、メール送信処理を行うための処理
	 * 引数：objMail...環境設定情報
	 * 引数：strPersonSubName...人のサブ名
	 * 引数：strTargetItemName...対象項目名
	 * 引数：nType...検索のタイプ
	 * 引数：objHandle...ユーザにWait画面終了後実行するHandle
	 * 返り値：なし
	 */
	protected void SendAndWaitMailForSearch(final Context context,final Handler objHandle,final MailInfo objMail,final String strPersonSubName,final String strTargetItemName,final MailData.enType nType)
	{
		// Captured by the worker thread; the search type picks the subject and body variant inside
		// SendMailForSearch.
		final Context contextBuff = context;
		final Handler objHandler = objHandle;
		final MailData.enType nTypeBuff = nType;
		
		// The mail content is assembled on the calling thread from the mail settings, an empty
		// string literal, the person sub name and the target item name, in that argument order.
		final MailData objData = MailData.getMailData(context, objMail, "",strPersonSubName,strTargetItemName);
		
		//Progressbar表示
		final ProgressDialog pDlg = ShowProgressDlg(this, 
				getString(R.string.email_msg_sending));
		
		//スレッドスタート
		Thread thread = new Thread()
		{
		    // The worker thread sends, closes the progress dialog, then posts the result to the
		    // handler.
		    @Override
			public void run() {
		    	
		    	// Ends as the send result, or false if the send throws.
		    	boolean bSend = true;
		    	//Sendが終了するまで待つ
		    	try{
		    		// The search type decides which subject and bodies are taken from objData.
		    		bSend = SendMailForSearch(contextBuff,objData,nTypeBuff);
		    	}catch(Exception ex){
		    		// The exception is logged and turned into a failed result for the handler.
		    		LogEx.Error(this.getClass(), "SendAndWaitMailForSearch", ex);
		    		bSend = false;
		    	}
		    	//Progressダイアログクローズ
		    	pDlg.dismiss();
		    	//メール送信結果メッセージハンドラを生成
		    	sendMessageForMail(bSend,objHandler);
		    }
		};
		//送信スレッドスタート
		thread.start();
	}
		
	/**
	 * 関数：SendAndWaitMailForTest
	 * 概要：メールの送信画面を表示後、テストメール送信処理を行うための処理
	 * 引数：strSmtpServer...SMTPサーバ
	 * 引数：strSendMailAddress...送信元メールアドレス
	 * 引数：strPassword...パスワード
	 * 引数：strToMailAddress...送信先メールアドレス
	 * 引数：objHandle...ユーザにWait画面終了後実行するHandle
	 * 返り値：なし
	 */
	protected void SendAndWaitMailForTest(final Context context,final Handler objHandle,final String strSmtpServer,final String strSendMailAddress,final String strPassword,final String strToMailAddress)
	{
		// The test send takes the server, sender, password and recipient as arguments, so it does
		// not read the stored mail settings.
		final Context contextBuff = context;
		final Handler objHandler = objHandle;
		final String strSmtpServerBuff = strSmtpServer;
		final String strSendMailAddressBuff = strSendMailAddress;
		final String strPasswordBuff = strPassword;
		final String strToMailAddressBuff = strToMailAddress;
		
		//Progressbar表示
		final ProgressDialog pDlg = ShowProgressDlg(this, 
				getString(R.string.email_msg_sending));
		
		//スレッドスタート
		Thread thread = new Thread()
		{
		    // The worker thread sends the test mail, dismisses the dialog, and posts the result in
		    // that order.
		    @Override
			public void run() {
		    	
		    	// Set from the send result, or false when an exception occurs.
		    	boolean bSend = true;
		    	//Sendが終了するまで待つ
		    	try{
		    		// The subject and body come from string resources and are looked up on the
		    		// worker thread just before the send.
		    		bSend = SendMailForTest(contextBuff,strSmtpServerBuff,strSendMailAddressBuff,strPasswordBuff,strToMailAddressBuff,
		    							   getString(R.string.settingmail_test_subject),
		    							   getString(R.string.settingmail_test_body));
		    	}catch(Exception ex){
		    		// A failing test send is logged and reported to the handler as false, which
		    		// gives the retry labels.
		    		LogEx.Error(this.getClass(), "SendAndWaitMailForTest", ex);
		    		bSend = false;
		    	}
		    	//Progressダイアログクローズ
		    	pDlg.dismiss();
		    	//メール送信結果メッセージハンドラを生成
		    	sendMessageForMail(bSend,objHandler);
		    }
		};
		//送信スレッドスタート
		thread.start();
	}

	/**
	 * 関数：getMessageDataForSendMailResult
	 * 概要：メール送信時のResultのhandlerからMessage文言を取得するための処理
	 * 引数：objMsg...Handlerで渡されてくるMessage
	 * 返り値：Message文言が保持されたMessageData
	 */
	public MessageData getMessageDataForSendMailResult(Message objMsg)
	{
		// Reads the Bundle that sendMessageForMail attached to the message.
		Bundle objBundle = objMsg.getData();
		// "FilePath" is never put by sendMessageForMail, so for these messages Bundle.get returns
		// null for it. The fifth argument is the fixed value -1.
		MessageData objMsgData = new MessageData(objBundle.get("title"),
				objBundle.get("message"),objBundle.get("ok"),
				objBundle.get("cancel"),-1,objBundle.get("FilePath"),
				objBundle.get("Result"));
		// The MessageData carries the title, message, button labels and the boolean result for the
		// caller's dialog.
		return objMsgData;		
	}
	
	/**
	 * 関数：SendMailForRecord
	 * 概要：記録情報の送信処理を行うための処理
	 * 引数：objMailData...メール送信する情報
	 * 引数：bPerson...PersonフラグtrueならPerson送信、falseなら記録送信
	 * 返り値：メール送信結果
	 */
	protected boolean SendMailForRecord(Context context,MailData objMailData,boolean bPerson)
	{
		// Overwritten by the Execute result or set to false in the catch; it stays true only if
		// Execute itself returns true.
		boolean bSend = true;		
		// The name under which this method's errors are logged.
		String strFuncName = "SendMailForRecord";
		
		// The mail settings are read from the database on every send; this method runs on the
		// worker thread, so the query does too.
		MailInfo objMail = getMailInfo();
		
		//メール送信内容を取得
		String strSubject = "";
		// The subject rule is checked in order: the person flag first, then the grade test, and
		// support is the fallback. Example: bPerson false with IsGradeInfo true gives the grade
		// record subject.
		if(bPerson == true)
			strSubject = objMailData.getPersonSubject();
		else if	(objMailData.IsGradeInfo())
			strSubject = objMailData.getGradeRecordSubject();
		else
			strSubject = objMailData.getSupportRecordSubject();
		
		
		//メッセージ本文のHTML文字列取得
		String strBodyForHtml = "";
		// The HTML body follows only the person flag; grade and support records share
		// getRecordBodyForHtml.
		if(bPerson == true)
			strBodyForHtml = objMailData.getPersonBodyForHtml();
		else
			strBodyForHtml = objMailData.getRecordBodyForHtml();
		
		//HTMLなしのメッセージ本文文字列取得
		String strBodyForNoHtml = "";
		// The plain-text body is chosen the same way as the HTML body, so the two always describe
		// the same content.
		if(bPerson == true)
			strBodyForNoHtml = objMailData.getPersonBodyForNoHtml();
		else
			strBodyForNoHtml = objMailData.getRecordBodyForNoHtml();
		
		//メール添付ファイルパス取得
		ArrayList<String> aryFiles = objMailData.getFiles();
		
		try
		{
			SendMail objSend = null;
			try{
				// If getMailInfo returned null, this dereference throws inside the try, and the
				// send is reported as false with a toast instead of crashing the worker thread.
				objSend = new SendMail(objMail.getServerURL(), 
										objMail.getSendMailAddress(),
										objMail.getPassword());
				
				//メール送信処理を実行
				bSend = objSend.Execute(context, objMail.getToMailAddress(), 
										 strSubject, strBodyForNoHtml,
										 strBodyForHtml, aryFiles);
			}catch(Exception e){
				// A failed send is logged, turned into false, and shown to the user as the
				// exception message.
				LogEx.Error(this, strFuncName, e);
				bSend = false;
				// The send runs on a worker thread, so the toast is shown on the UI thread.
				runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
			}
		}finally
		{
		}
		
		// The same value goes to sendMessageForMail, which decides between the success and failure
		// texts.
		return bSend;
	}
	
	/**
	 * 関数：SendMailForSearch
	 * 概要：検索結果の送信処理を行うための処理
	 * 引数：objMailData...メール送信する情報
	 * 引数：nType...検索のタイプ
	 * 返り値：メール送信結果
	 */
	protected boolean SendMailForSearch(Context context,MailData objMailData,MailData.enType nType)
	{
		// Starts true and ends as the Execute result, or false on an exception.
		boolean bSend = true;		
		// The name under which this method's errors are logged.
		String strFuncName = "SendMailForSearch";
		
		// Fresh mail settings are read from the database; a null result fails inside the try
		// below.
		MailInfo objMail = getMailInfo();
		
		//メール送信内容を取得
		String strSubject = objMailData.getSearchSubject(nType);
		
		//メッセージ本文のHTML文字列取得
		String strBodyForHtml = objMailData.getSearchBodyForHtml(nType);
		
		//HTMLなしのメッセージ本文文字列取得
		String strBody = objMailData.getSearchBodyForNoHtml(nType);
		
		//メール添付ファイルはないのでnull
		ArrayList<String> aryFiles = null;
		
		try
		{
			SendMail objSend = null;
			try{
				// A null objMail or a failure while constructing SendMail is caught by the same
				// handler as a failure in Execute.
				objSend = new SendMail(objMail.getServerURL(), 
										objMail.getSendMailAddress(),
										objMail.getPassword());
				
				//メール送信処理を実行
				bSend = objSend.Execute(context, objMail.getToMailAddress(), 
										strSubject, strBody,
										strBodyForHtml, aryFiles);
			}catch(Exception e){
				// The exception is logged, the result becomes false, and the exception message is
				// shown as a toast.
				LogEx.Error(this, strFuncName, e);
				bSend = false;
				// The send runs on a worker thread, so the toast is shown on the UI thread.
				runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
			}
		}finally
		{
		}
		
		// The result is handed back to the worker thread, which forwards it to the handler.
		return bSend;
	}
	
	/**
	 * 関数：SendMailForTest
	 * 概要：指定されたサーバ設定でテストメールを送信するための処理
	 * 返り値：メール送信結果
	 */
	protected boolean SendMailForTest(Context context,String strSmtpServer,String strMailAddress,String strPassword,
									  String strToAddress,String strSubject,String strBody)
	{
		// Ends as the Execute result, or false if the send throws.
		boolean bSend = true;		
		String strFuncName = "SendMailForSearch";
		
		
		//メール添付ファイルはないのでnull
		ArrayList<String> aryFiles = null;
		
		try
		{
			SendMail objSend = null;
			try{
				// The SendMail object is built from the given arguments, not from getMailInfo, so
				// unsaved values can be sent.
				objSend = new SendMail(strSmtpServer, 
									   strMailAddress,
									   strPassword);
				
				//メール送信処理を実行
				bSend = objSend.Execute(context, strToAddress, 
										strSubject, strBody,
										"", aryFiles);
			}catch(Exception e){
				LogEx.Error(this, strFuncName, e);
				// The failure is recorded as false and also shown as a toast through the UI
				// thread.
				bSend = false;
				// The send runs on a worker thread, so the toast is shown on the UI thread.
				runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
			}
		}finally
		{
		}
		
		// The result is returned to SendAndWaitMailForTest's worker thread.
		return bSend;
	}
	
	/**
	 * 関数：IsExistMailInfo
	 * 概要：設定画面にメール送信設定がされているか判断するための処理
	 * 引数：bShowErrDlg...エラー時にエラーダイアログを表示させるフラグ
	 * 返り値：設定結果
	 */
	protected boolean IsExistMailInfo(boolean bShowErrDlg)
	{
		// Stays false when the settings cannot be read (getMailInfo returns null), so a database
		// error counts as "not configured".
		boolean bExist = false;
		
		MailInfo objMailInfo = getMailInfo();
		if(objMailInfo != null)
			bExist = objMailInfo.IsExistSet();
		
		//エラー時にエラーダイアログ表示
		if(bShowErrDlg == true && bExist == false)
		{
			//エラーダイアログ表示
			StaticCommon.ShowWarningDlg(this, 
					getString(R.string.msg_dlg_mailinfo_no_set_err));				
		}
		// The dialog, when requested, has already been shown before the false result is returned.
		return bExist;
	}

	/**
	 * 関数：IsExistImageFolder
	 * 概要：設定管理に指定してあるフォルダに問題なくアクセスできるかチェックするための処理
	 * 引数：context...コンテキスト
	 * 引数：bSDCard...外部メモリチェックフラグ
	 * 引数：bShowErrDlg...エラー時にエラーダイアログを表示させるフラグ
	 * 返り値：設定結果
	 */
	protected boolean IsExistImageFolder(Context context,boolean bSDCard,boolean bShowErrDlg)
	{
		// The check has a side effect: it calls the Create*Folder methods, so a successful check
		// may create the folder.
		ImageFileCtrl objFile = new ImageFileCtrl(context);
		boolean bExist = false;
		// The flag chooses the folder: false means local storage, true means the SD card folder.
		if(bSDCard == false)
			bExist = objFile.CreateLocalFolder();
		else
			bExist = objFile.CreateSDCardFolder();
		
		//エラー時にエラーダイアログ表示
		if(bShowErrDlg == true && bExist == false)
		{
			//エラーダイアログ表示
			StaticCommon.ShowWarningDlg(this, 
					getString(R.string.msg_dlg_createfolder_err));				
		}
		// True only when the chosen Create call returned true.
		return bExist;
	}
		
	/**
	 * 関数：IsExistItemForSupport
	 * 概要：項目設定画面に支援項目が設定されているか判断するための処理
	 * 引数：bShowErrDlg...エラー時にエラーダイアログを表示させるフラグ
	 * 返り値：設定結果
	 */
	protected boolean IsExistItemForSupport(boolean bShowErrDlg)
	{
		// getSupportItemInfo returns an empty list when the database read throws, so a read error
		// is reported as "no support items".
		boolean bResult = true;
		ArrayList<RecordInfo> aryRecordInfos = getSupportItemInfo();
		
		//append済みの項目数が0の場合
		if(aryRecordInfos.size()==0)
		{
			// An empty list gives false, with an optional warning dialog.
			bResult = false;
			//エラーダイアログ表示
			if(bShowErrDlg)
				StaticCommon.ShowWarningDlg(this,
					getString(R.string.menu_no_supportitem_dlg_msg));
		}		
		return bResult;
	}
	
	/**
	 * 関数：IsExistItemForGrade
	 * 概要：項目設定画面に成績項目が設定されているか判断するための処理
	 * 引数：bShowErrDlg...エラー時にエラーダイアログを表示させるフラグ
	 * 返り値：設定結果
	 */
	protected boolean IsExistItemForGrade(boolean bShowErrDlg)
	{
		// The grade list is empty on a read error as well, so errors and an empty setup both give
		// false.
		boolean bResult = true;
		ArrayList<RecordInfo> aryRecordInfos = getGradeItemInfo();
		
		//append済みの項目数が0の場合
		if(aryRecordInfos.size()==0)
		{
			// The grade-specific warning text is shown only when the caller asks for it.
			bResult = false;
			//エラーダイアログ表示
			if(bShowErrDlg)
				StaticCommon.ShowWarningDlg(this,
					getString(R.string.menu_no_gradeitem_dlg_msg));
		}		
		return bResult;
	}
		
	/**
	 * 関数：IsExistItemForSupportOrGrade
	 * 概要：項目設定画面に支援項目か成績項目が設定されているか判断するための処理
	 * 引数：bShowErrDlg...エラー時にエラーダイアログを表示させるフラグ
	 * 返り値：設定結果
	 */
	protected boolean IsExistItemForSupportOrGrade(boolean bShowErrDlg)
	{
		// Both sub-checks run silently. The grade table is queried only when no support item
		// exists, so at most one warning is shown, and it comes from the dialog below.
		boolean bExist = IsExistItemForSupport(false);
		if(bExist == false)
			bExist = IsExistItemForGrade(false);
		
		// False only when neither support nor grade items exist.
		boolean bResult = true;
		if(bExist == false){
			bResult = false;
			//エラーダイアログ表示
			if(bShowErrDlg)
				StaticCommon.ShowWarningDlg(this, 
					getString(R.string.menu_no_supportitem_dlg_msg));
		}
		// The combined warning uses the support-item message text.
		return bResult;
	}
	
	/**
	 * 関数：IsExistRecordHistoryInfo
	 * 概要：記録画面に記録履歴情報が存在するか判断するための処理
	 * 引数：bShowErrDlg...エラー時にエラーダイアログを表示させるフラグ
	 * 返り値：設定結果
	 */
	protected boolean IsExistRecordHistoryInfo(boolean bShowErrDlg)
	{
		// Loads every history record just to test whether the count is zero; a read error also
		// gives an empty list and so false.
		boolean bResult = true;
		ArrayList<RecordHistoryInfo> aryHistoryInfos = getRecordHistoryInfos();
		
		//記録履歴の数が0の場合
		if(aryHistoryInfos.size()==0)
		{
			bResult = false;
			//エラーダイアログ表示
			if(bShowErrDlg)
				StaticCommon.ShowWarningDlg(this, 
					getString(R.string.menu_no_recordhistory_dlg_msg));
		}		
		// True when at least one history record exists.
		return bResult;
	}
	
	/**
	 * 関数：IsExistPersonInfo
	 * 概要：記録画面に人の情報が存在するか判断するための処理
	 * 引数：bShowErrDlg...エラー時にエラーダイアログを表示させるフラグ
	 * 返り値：設定結果
	 */
	protected boolean IsExistPersonInfo(boolean bShowErrDlg)
	{
		// Loads all persons and checks for zero; a read error yields an empty list and therefore
		// false.
		boolean bResult = true;
		ArrayList<PersonInfo> aryPersons = getPersonInfos();
		
		//append済みの人の数が0の場合
		if(aryPersons.size()==0)
		{
			bResult = false;
			//エラーダイアログ表示
			if(bShowErrDlg)
				StaticCommon.ShowWarningDlg(this,
					getString(R.string.menu_no_person_dlg_msg));
		}		
		// Returns false after showing the optional dialog when no person is registered.
		return bResult;
	}

	/**
	 * 　関数：IsExistPersonInfo
	 * 　概要：PersonIDのPersonInfo情報が存在するか判断する
	 * 　引数：nPersonID...対象のPersonID
	 * 　返り値：該当のPersonID情報が存在する
	 */
	protected boolean IsExistPersonInfo(long nPersonID)
	{
		//指定されたPersonIDが存在するかチェック
		PersonInfo objPerson = getPersonInfo(nPersonID);
		// getPersonInfo also returns null when the lookup throws, so an error and an unknown ID
		// both give false.
		boolean bExist = (objPerson != null);
		
		return bExist;
	}
	
	/**
	 * 概要：DBを掃除するための処理
	 * 引数：なし
	 * 返り値：なし
	 */
	protected void DBVacuum()
	{
		// Runs SQLite's VACUUM, which rebuilds the database file to reclaim unused pages. Errors
		// are only logged and nothing is returned.
		String strFuncName = "DBVacuum";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try
		{
			// VACUUM cannot run inside a transaction, so none is opened here.
			db.execSQL("vacuum");
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			// The database is closed even when VACUUM throws.
			if(db!=null){
				db.close();
			}
		}
	}
	
	/**
	 * 概要：RecordHistoryInfoDB未使用ファイル削除処理
	 * 引数：aryTargetFile...対象ファイル格納配列
	 * 引数：aryDatas...Recordの情報が入った構造体の配列
	 * 返り値：なし
	 */
	private void DeleteRecordHistoryFile(ArrayList<String> aryTargetFile,ArrayList<RecordHistoryInfo> aryDatas)
	{
		// For each file on disk, every record is scanned until a match is found. The file is kept
		// when its path equals any record's voice or photo path, ignoring case; otherwise it is
		// deleted. Example: file "/d/A.jpg" and a record photo path "/D/a.JPG" match, so the file
		// is kept.
		String strTargetFile = "";
		String strSound = "";
		String strPhoto = "";
		boolean bExist = false;
		
		//保持しているファイル数分処理
		for(int i=0;i<aryTargetFile.size();i++)
		{
			// Reset for every file, so one file's match does not carry over to the next.
			bExist = false;
			//チェック対象のファイルを大文字変換
			strTargetFile = aryTargetFile.get(i);
			// The uppercase copy is used only for comparing; the delete call below uses the
			// original path from the list.
			strTargetFile = strTargetFile.toUpperCase();
			//DBの記録数分処理ループ
			for(int j=0;j<aryDatas.size() && bExist == false;j++)
			{
				//DBのファイルパスを取得
				strSound = (aryDatas.get(j)).getVoiceFilePath();
				// Each record's voice path is uppercased, so it must not be null; the photo path
				// is compared as it is.
				strPhoto = (aryDatas.get(j)).getPhotoFilePath();
				//大文字変換
				strSound = strSound.toUpperCase();
				//ファイルパス一致チェック
				if(strTargetFile.equalsIgnoreCase(strSound) || strTargetFile.equalsIgnoreCase(strPhoto)){
					//一致していたので削除しない
					bExist = true;
				}
			}
			
			//bExistがfalseの場合、このファイルは削除していい
			if(bExist == false){
				//ファイル削除処理
				FileBaseCtrl.DeleteFile(aryTargetFile.get(i));
			}
		}
	}
	
	/**
	 * 概要：RecordHistoryInfoDB未使用ファイル削除処理
	 * 引数：なし
	 * 返り値：なし
	 */
	protected void DeleteRecordHistoryFiles()
	{
		// Reads all history records before listing files, and skips the cleanup entirely when
		// there are no records, so files are never deleted while the history table is empty.
		String strFuncName = "DeleteRecordHistoryFiles";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		// The database stays open while the folders are scanned and files are deleted, and is
		// closed in finally.
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try
		{
			//記録情報を取得する
			ArrayList<RecordHistoryInfo> aryRecords = DBRecordHistoryItemInfo.DBSelectForRecordHistoryInfos(db);
			
			//削除対象の履歴が存在する場合
			if(aryRecords.size()>0)
			{
				//SoundCtrlの作成
				SoundCtrl objSound = new SoundCtrl(this,false);
				//ImageFileCtrlの作成
				ImageFileCtrl objImage = new ImageFileCtrl(this);
				//フォルダ配下の音声ファイルをすべて取得
				ArrayList<String> arySoundFilePath = objSound.getSoundFilePaths();
				//フォルダ配下の画像ファイルをすべて取得
				ArrayList<String> aryImageFilePath = objImage.getImageFilePaths();
				
				//音声ファイルから未使用ファイルを削除する
				DeleteRecordHistoryFile(arySoundFilePath,aryRecords);
				//画像ファイルから未使用ファイルを削除する
				DeleteRecordHistoryFile(aryImageFilePath,aryRecords);
			}
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
		
	/**
	 * 概要：RecordHistoryInfoDBデータ削除処理
	 * 引数：なし
	 * 返り値：なし
	 */
	protected void DeleteRecordHistoryInfos()
	{
		// Trims history by two settings from HistoryInfo inside one transaction. A term above zero
		// deletes rows older than that many days. A count above zero then keeps only the first
		// count rows in the order DBSelectForRecordHistoryInfos returns them. A zero setting
		// disables its rule.
		String strFuncName = "DeleteRecordHistoryInfos";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		// A writable handle is needed because rows are deleted here.
		SQLiteDatabase db = objHelper.getWritableDatabase();
		if(db != null)
			db.beginTransaction();
		try
		{
			//動作情報を取得
			HistoryInfo objHistory = DBHistoryItemInfo.DBSelectForHistoryInfo(db);
			//削除対象の日数の更新
			if(objHistory.getTerm()>0){
				//削除対象の日数設定
				int nDelTerm = -1 * objHistory.getTerm();
				//nDelTerm日前の日付をDateInfoに設定する
				DateInfo objDate = DateInfo.getDateInfoFromNow(nDelTerm);
				//nowDay前のデータを削除する
				DBRecordHistoryItemInfo.DBDeleteForSpendingData(db, objDate.getYYYYMMDD());
			}			
			
			//削除対象の数の更新
			if(objHistory.getCount()>0) 
			{
				//記録情報を取得する
				ArrayList<RecordHistoryInfo> aryRecords = DBRecordHistoryItemInfo.DBSelectForRecordHistoryInfos(db);
				if(aryRecords.size()>objHistory.getCount())
				{
					//i=objHistory.getCount()からデータ数分繰り返す
					for(int i=objHistory.getCount();i<aryRecords.size();i++)
					{
						//現在選択されている履歴を削除する
						RecordHistoryInfo objRecord = aryRecords.get(i);
						//DBデータ削除
						DBRecordHistoryItemInfo.DBDelete(db,objRecord);
						
						//写真添付ファイルを削除する
						String strPhotoFile = objRecord.getPhotoFilePath();
						// An empty path means the record has no photo, so no delete is attempted.
						if(strPhotoFile.length()>0)
							FileBaseCtrl.DeleteFile(strPhotoFile);
						//音声ファイルを削除する
						String strVoiceFile = objRecord.getVoiceFilePath();
						// The voice file is deleted only when the record stores a non-empty path.
						if(strVoiceFile.length()>0)
							FileBaseCtrl.DeleteFile(strVoiceFile);
					}
				}
			}
			// Marked successful only after both pruning steps finish; any exception skips this
			// line, and endTransaction then rolls back every row deletion made here.
			db.setTransactionSuccessful();
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null)
			{
				// endTransaction must come before close; it commits or rolls back depending on
				// whether setTransactionSuccessful was reached.
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * 概要：RecordHistoryInfoの配列情報を取得するための処理
	 * 引数：なし
	 * 返り値：ArrayList<RecordHistoryInfo>
	 */
	protected ArrayList<RecordHistoryInfo> getRecordHistoryInfos()
	{
		// Starts as an empty list, so when the select throws, clear() leaves an empty list and
		// callers never get null from this path.
		String strFuncName = "getRecordHistoryInfos";
		ArrayList<RecordHistoryInfo> infos = new ArrayList<RecordHistoryInfo>();
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try
		{
			// Replaces the empty list with the selected records.
			infos = DBRecordHistoryItemInfo.DBSelectForRecordHistoryInfos(db);
			
		}catch(Exception ex){
			// Read errors are logged and turned into an empty result.
			LogEx.Error(this, strFuncName, ex);
			infos.clear();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return infos;
	}
	
	/**
	 * 概要：最新のRecordHistoryInfo情報を取得するための処理
	 * 引数：なし
	 * 返り値：RecordHistoryInfo
	 */
	protected RecordHistoryInfo getMostRecentRecordHistoryInfo()
	{		
		// Returns null when the select throws; otherwise whatever
		// DBSelectForMostRecentRecordHistoryInfo returns.
		String strFuncName = "getMostRecentRecordHistoryInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		RecordHistoryInfo info = null;
		try
		{
			//最新のRecordHistoryInfo情報を取得する
			info = DBRecordHistoryItemInfo.DBSelectForMostRecentRecordHistoryInfo(db);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return info;
	}
	
	/**
	 * 概要：RecordHistoryInfo情報をDBにinsertする処理
	 * 引数：objRecord...insert対象の構造体データ
	 * 返り値：insert結果
	 */
	protected boolean InsertRecordHistoryInfo(RecordHistoryInfo objRecord)
	{
		// Inserts inside a transaction that is committed only when DBInsert returns true; false or
		// an exception rolls back.
		String strFuncName = "InsertRecordHistoryInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getWritableDatabase();
		boolean bInsert = false;
		if(db != null)
			db.beginTransaction();
		try
		{
			// The activity is passed as context to DBInsert.
			bInsert = DBRecordHistoryItemInfo.DBInsert(this,db,objRecord);
			if(bInsert)
				db.setTransactionSuccessful();
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null)
			{
				db.endTransaction();
				db.close();
			}
		}
		// False both when DBInsert reports failure and when it throws.
		return bInsert;
	}
	
	/**
	 * 概要：RecordHistoryInfo情報をDBにupdateする処理
	 * 引数：objRecord...Update対象の構造体データ
	 * 返り値：Update結果
	 */
	protected boolean UpdateRecordHistoryInfo(RecordHistoryInfo objRecord)
	{
		// Same commit rule as insert: the update persists only when DBUpdate returns true.
		String strFuncName = "UpdateRecordHistoryInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getWritableDatabase();
		boolean bUpdate = false;
		if(db != null)
			db.beginTransaction();
		try
		{
			bUpdate = DBRecordHistoryItemInfo.DBUpdate(db,objRecord);
			if(bUpdate)
				db.setTransactionSuccessful();
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null)
			{
				db.endTransaction();
				db.close();
			}
		}
		// Returns false on failure or exception, after the rollback.
		return bUpdate;
	}
	
	/**
	 * 概要：RecordHistoryInfo情報をDBにDeleteする処理
	 * 引数：objRecord...Delete対象の構造体データ
	 * 返り値：Delete結果
	 */
	protected boolean DeleteRecordHistoryInfo(RecordHistoryInfo objRecord)
	{
		// Deletes only the database row. The record's photo and voice files are not touched here,
		// unlike the count-based trimming in DeleteRecordHistoryInfos.
		String strFuncName = "DeleteRecordHistoryInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getWritableDatabase();
		boolean bDelete = false;
		if(db != null)
			db.beginTransaction();
		try
		{
			bDelete = DBRecordHistoryItemInfo.DBDelete(db,objRecord);
			if(bDelete)
				db.setTransactionSuccessful();
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null)
			{
				db.endTransaction();
				db.close();
			}
		}
		// Returns true only when the delete was committed.
		return bDelete;
	}

	/**
	 * 概要：RegistPersonItemInfoの配列情報を取得するための処理
	 * 引数：なし
	 * 返り値：ArrayList<DBRegistPersonItemInfo>
	 */
	protected ArrayList<DBRegistPersonItemInfo> getRegistPersonItemInfo()
	{
		// Reads the registered person item definitions, passing false as DBSelect's third
		// argument; errors give an empty list.
		String strFuncName = "getRegistPersonItemInfo";
		ArrayList<DBRegistPersonItemInfo> aryInfos = new ArrayList<DBRegistPersonItemInfo>();
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try
		{
			aryInfos = DBRegistPersonItemInfo.DBSelect(this,db,false);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
			aryInfos.clear();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return aryInfos;
	}
	
	
	/**
	 * 概要：getSupportItemInfo
	 * 概要：RegistSupportItemInfoを取得するための処理
	 * 引数：nTargetSortID...SortID
	 * 返り値：RecordInfo
	 */
	protected RecordInfo getSupportItemInfo(int nTargetSortID)
	{
		// Looks up one support item by sort ID. It returns null when the lookup throws, otherwise
		// whatever DBSelectForRecordInfo returns.
		String strFuncName = "getSupportItemInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		RecordInfo info = null;
		try
		{
			info = DBRegistSupportItemInfo.DBSelectForRecordInfo(db, nTargetSortID);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return info;
	}
	
	/**
	 * 概要：RegistSupportItemInfoのRecordInfoを取得するための処理
	 * 引数：なし
	 * 返り値：ArrayList<RecordInfo>
	 */
	protected ArrayList<RecordInfo> getSupportItemInfo()
	{
		// Converts each registered support item to its RecordInfo in list order; an empty or
		// failed read gives an empty list.
		ArrayList<DBRegistSupportItemInfo> infos = getRegistSupportItemInfo();
		ArrayList<RecordInfo> aryDatas = new ArrayList<RecordInfo>();
		
		for(int i=0;i<infos.size();i++){
			RecordInfo info = (infos.get(i)).getRecordInfo();
			aryDatas.add(info);
		}
		return aryDatas;
	}
	
	/**
	 * 概要：RegistSupportItemInfoを取得するための処理
	 * 引数：なし
	 * 返り値：ArrayList<DBRegistSupportItemInfo>
	 */
	protected ArrayList<DBRegistSupportItemInfo> getRegistSupportItemInfo()
	{
		// Same pattern as the person items: select with false as the third argument, and an empty
		// list on error.
		String strFuncName = "getRegistSupportItemInfo";
		ArrayList<DBRegistSupportItemInfo> infos = new ArrayList<DBRegistSupportItemInfo>();
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try
		{
			infos = DBRegistSupportItemInfo.DBSelect(this,db,false);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
			infos.clear();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return infos;
	}
		
	/**
	 * 概要：getGradeItemInfo
	 * 概要：RegistGradeItemInfoを取得するための処理
	 * 引数：nTargetSortID...SortID
	 * 返り値：RecordInfo
	 */
	protected RecordInfo getGradeItemInfo(int nTargetSortID)
	{
		// Grade counterpart of the sort-ID lookup; null when the lookup throws.
		String strFuncName = "getGradeItemInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		RecordInfo info = null;
		try
		{
			info = DBRegistGradeItemInfo.DBSelectForRecordInfo(db, nTargetSortID);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return info;
	}
	
	/**
	 * 概要：RegistGradeItemInfoのRecordInfoを取得するための処理
	 * 引数：なし
	 * 返り値：ArrayList<RecordInfo>
	 */
	protected ArrayList<RecordInfo> getGradeItemInfo()
	{
		// Maps each registered grade item to its RecordInfo, keeping the order in which the rows
		// were selected.
		ArrayList<DBRegistGradeItemInfo> infos = getRegistGradeItemInfo();
		ArrayList<RecordInfo> aryDatas = new ArrayList<RecordInfo>();
		
		for(int i=0;i<infos.size();i++){
			RecordInfo info = (infos.get(i)).getRecordInfo();
			aryDatas.add(info);
		}
		return aryDatas;
	}

	/**
	 * 概要：RegistGradeItemInfoを取得するための処理
	 * 引数：なし
	 * 返り値：ArrayList<DBRegistGradeItemInfo>
	 */
	protected ArrayList<DBRegistGradeItemInfo> getRegistGradeItemInfo()
	{
		// Errors while selecting grade items are logged and give an empty list rather than null.
		String strFuncName = "getRegistGradeItemInfo";
		ArrayList<DBRegistGradeItemInfo> infos = new ArrayList<DBRegistGradeItemInfo>();
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try
		{
			infos = DBRegistGradeItemInfo.DBSelect(this,db,false);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
			infos.clear();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return infos;
	}
		
	/**
	 * 概要：PersonInfoをDBからdeleteするための処理
	 * 引数：objPerson...delete対象のPersonInfo
	 * 返り値：Deleteが成功したらtrue
	 */
	protected boolean DeletePersonInfo(PersonInfo objPerson)
	{
		// The person row is deleted in a transaction and committed only when DBDelete returns
		// true.
		String strFuncName = "DeletePersonInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		boolean bDelete = false;
		if(db != null)
			db.beginTransaction();
		try
		{
			bDelete = DBPersonItemInfo.DBDelete(db,objPerson);
			if(bDelete)
				db.setTransactionSuccessful();
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null)
			{
				db.endTransaction();
				db.close();
			}
		}
		// False when nothing was committed.
		return bDelete;
	}

	/**
	 * 概要：PersonInfoをDBにinsertするための処理
	 * 引数：objPerson...insert対象のPersonInfo
	 * 返り値：Insertが成功したらtrue
	 */
	protected boolean InsertPersonInfo(PersonInfo objPerson)
	{
		// The person is inserted in a transaction, and the activity is passed as context to
		// DBInsert.
		String strFuncName = "InsertPersonInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		boolean bInsert = false;
		if(db != null)
			db.beginTransaction();
		try
		{
			bInsert = DBPersonItemInfo.DBInsert(this,db,objPerson);
			if(bInsert)
				db.setTransactionSuccessful();
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null)
			{
				db.endTransaction();
				db.close();
			}
		}
		// True only after a successful, committed insert.
		return bInsert;
	}
	
	/**
	 * 概要：PersonInfo情報を取得するための処理
	 * 引数：nTargetPersonID...対象のPersonID
	 * 返り値：PersonInfo
	 */
	protected PersonInfo getPersonInfo(long nTargetPersonID)
	{
		// Returns null when the lookup throws; IsExistPersonInfo(long) relies on this null.
		String strFuncName = "getPersonInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		PersonInfo info = null;
		try
		{
			info = DBPersonItemInfo.DBSelectForPersonInfo(db, nTargetPersonID);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return info;
	}
	
	/**
	 * 概要：PersonInfoの配列情報を取得するための処理
	 * 引数：なし
	 * 返り値：ArrayList<PersonInfo>
	 */
	protected ArrayList<PersonInfo> getPersonInfos()
	{
		// Returns all persons, or an empty list when the select throws.
		String strFuncName = "getPersonInfos";
		ArrayList<PersonInfo> infos = new ArrayList<PersonInfo>();
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try
		{
			infos = DBPersonItemInfo.DBSelectForPersonInfos(db);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
			infos.clear();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return infos;
	}
	
	/**
	 * 概要：HistoryInfo情報を取得するための処理
	 * 引数：なし
	 * 返り値：HistoryInfo
	 */
	protected HistoryInfo getHistoryInfo()
	{
		// Returns null when the read throws, so callers must handle a missing HistoryInfo.
		String strFuncName = "getHistoryInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		HistoryInfo objHistory = null;
		try
		{
			objHistory = DBHistoryItemInfo.DBSelectForHistoryInfo(db);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return objHistory;
	}
	
	/**
	 * 概要：HistoryInfoDBに情報を更新するための処理
	 * 引数：objInfo...更新対象のHistoryInfo情報
	 * 返り値：更新結果
	 */
	protected boolean UpdateHistoryInfo(HistoryInfo objInfo)
	{
		// The history settings are updated in their own transaction and committed only when
		// DBUpdate returns true.
		String strFuncName = "UpdateHistoryInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getWritableDatabase();
		boolean bUpdate = false;
		if(db != null)
			db.beginTransaction();
		try
		{
			bUpdate = DBHistoryItemInfo.DBUpdate(db,objInfo);
			if(bUpdate)
				db.setTransactionSuccessful();
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null){
				db.endTransaction();
				db.close();
			}
		}
		return bUpdate;
	}
	
	/**
	 * 概要：MailInfo情報を取得するための処理
	 * 引数：なし
	 * 返り値：MailInfo
	 */
	protected MailInfo getMailInfo()
	{
		// A new connection is opened on every call, so each send reads the current settings; the
		// result is null when the read throws.
		String strFuncName = "getMailInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		MailInfo objMail = null;
		try
		{
			objMail = DBMailItemInfo.DBSelectForMailInfo(db);
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return objMail;
	}
	
	/**
	 * 概要：MailInfoDBに情報を更新するための処理
	 * 引数：objInfo...更新対象のMailInfo情報
	 * 返り値：更新結果
	 */
	protected boolean UpdateMailInfo(MailInfo objInfo)
	{
		// The mail settings are written in a transaction that is committed only when DBUpdate
		// succeeds.
		String strFuncName = "UpdateMailInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getWritableDatabase();
		boolean bUpdate = false;
		if(db != null)
			db.beginTransaction();
		try
		{
			bUpdate = DBMailItemInfo.DBUpdate(db,objInfo);
			if(bUpdate)
				db.setTransactionSuccessful();
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
		}finally{
			if(db!=null){
				db.endTransaction();
				db.close();
			}
		}
		return bUpdate;
	}
	
	/**
	 * 概要：ItemInfoDBを更新するための処理
	 * 引数：aryPerson...更新対象のPersonItemInfo情報
	 * 引数：arySupport...更新対象のSupportItemInfo情報
	 * 引数：aryGrade...更新対象のGradeItemInfo情報
	 * 返り値：成功ならtrue
	 */
	protected boolean UpdateItemInfo(ArrayList<DBRegistPersonItemInfo> aryPerson,
									 ArrayList<DBRegistSupportItemInfo> arySupport,
									 ArrayList<DBRegistGradeItemInfo> aryGrade)
	{
		// All three item lists are updated in one transaction, so either every change is committed
		// or none is. An empty list is skipped. Example: the person update succeeds and the
		// support update returns false; bUpdate becomes false, the grade update still runs, and
		// nothing is committed.
		String strFuncName = "UpdateItemInfo";
		DBOpenHelper objHelper = new DBOpenHelper(this);
		SQLiteDatabase db = objHelper.getWritableDatabase();
		boolean bUpdate = true;
		if(db != null)
			db.beginTransaction();
		try
		{
			if(aryPerson.size()>0)
			{
				// Because this is the first update, assigning the result directly is enough; the
				// later updates can only clear bUpdate.
				bUpdate = DBRegistPersonItemInfo.DBUpdate(db,aryPerson);
			}
			if(arySupport.size()>0)
			{
				if(DBRegistSupportItemInfo.DBUpdate(db,arySupport)==false)
					bUpdate = false;
			}
			if(aryGrade.size()>0)
			{
				if(DBRegistGradeItemInfo.DBUpdate(db,aryGrade)==false)
					bUpdate = false;
			}
			
			// Commits only when every non-empty list updated successfully.
			if(bUpdate)
				db.setTransactionSuccessful();
			
		}catch(Exception ex){
			LogEx.Error(this, strFuncName, ex);
			// An exception, for example from a null list, gives false, and the transaction is
			// rolled back in finally.
			bUpdate = false;
		}finally{
			if(db!=null){
				db.endTransaction();
				db.close();
			}
		}
		return bUpdate;
	}
}
