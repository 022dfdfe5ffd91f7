/*
 * Writes log lines under the one tag "ActionR" through android.util.Log, at verbose level for
 * START, PROC and END and at error level for ERR. Each Context overload passes context.getClass()
 * to a Class-based form, and getData builds the text as [class-function][date
 * time][status]:message. Error overloads that take an exception add its toString to the message.
 * The overloads whose static argument type is Exception, SQLException or ActivityNotFoundException
 * also print the stack trace first, while the Throwable forms do not.
 */
package jp.co.mirifen.snc.ActionR.Base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import jp.co.mirifen.snc.ActionR.data.DateInfo;

/**
 * ログ出力+α
 *
 */
public class LogEx {

	//処理状態
	protected enum enStatus
	{
		/**
		 * toString of each constant is its name, and that name is the status shown in every log
		 * line.
		 */
		START, PROC, END, ERR
	}

	//タグ名
	protected static String ST_TAG_NAME = "ActionR";

	/**
	 * Class com.x.Foo, function "load", status START and message "ok" give "[com.x.Foo-load][date
	 * time][START]:ok"; a null class drops the "class-" part, giving "[load]...". The date and
	 * time come from DateInfo at the moment of the call.
	 */
	protected static String getData(Class<?> objClass, String strFuncName, enStatus nStatus, String strMsg) {

		String strStatus = nStatus.toString();
		String strClassName = "";
		if(objClass != null){
			strClassName= objClass.getName() + "-";
		}

		//時間
		DateInfo objDate = DateInfo.getDateInfoFromNow();
		String strDate = objDate.getYYYY_MM_DD();
		String strTime = objDate.getHH_mm_ss();

		strMsg = "[" + strClassName + strFuncName + "]" + "[" + strDate + " " + strTime + "]" + "[" + strStatus + "]:" + strMsg;

		return strMsg;
	}

	//関数開始ログ
	public static void Start(Context context, String strFuncName, String strMsg){
		//関数開始ログ
		Start(context.getClass(), strFuncName, strMsg);
	}
	//関数開始ログ
	public static void Start(Context context, String strFuncName){
		//関数開始ログ
		Start(context.getClass(), strFuncName);
	}
	//関数開始ログ
	public static void Start(Class<?> objClass, String strFuncName){
		// The message-less forms pass "", so the line ends right after "]:".
		Start(objClass, strFuncName, "");
	}
	//関数開始ログ
	public static void Start(Class<?> objClass, String strFuncName, String strMsg){
		//関数開始ログ
		Log.v(ST_TAG_NAME, getData(objClass, strFuncName, enStatus.START, strMsg));
	}

	//処理中ログ
	public static void Proc(Context context, String strFuncName, String strMsg){
		//処理中ログ
		Proc(context.getClass(), strFuncName, strMsg);
	}
	//処理中ログ
	public static void Proc(Class<?> objClass, String strFuncName, String strMsg){
		//処理中ログ
		Log.v(ST_TAG_NAME, getData(objClass, strFuncName, enStatus.PROC, strMsg));
	}
	//処理中ログ
	public static void Proc(Context context, String strFuncName){
		//処理中ログ
		Proc(context.getClass(), strFuncName);
	}
	//処理中ログ
	public static void Proc(Class<?> objClass, String strFuncName){
		Proc(objClass, strFuncName, "");
	}

	//処理終了ログ
	public static void End(Context context, String strFuncName, String strMsg){
		//処理終了ログ
		End(context.getClass(), strFuncName, strMsg);
	}
	//処理終了ログ
	public static void End(Class<?> objClass, String strFuncName, String strMsg){
		//処理終了ログ
		Log.v(ST_TAG_NAME, getData(objClass, strFuncName, enStatus.END, strMsg));
	}
	//処理終了ログ
	public static void End(Context context, String strFuncName){
		//処理終了ログ
		End(context.getClass(), strFuncName);
	}
	//処理終了ログ
	public static void End(Class<?> objClass, String strFuncName){
		End(objClass, strFuncName, "");
	}

	//エラーログ：エラーメッセージ
	public static void Error(Class<?> objClass, String strFuncName, String strMsg){
		//エラー表示
		Log.e(ST_TAG_NAME, getData(objClass, strFuncName, enStatus.ERR, strMsg));
	}

	//エラーログ：エラーメッセージ
	public static void Error(Context context, String strFuncName, String strMsg){
		//エラー表示
		Error(context.getClass(), strFuncName, strMsg);
	}

	//エラーログ：例外
	//メッセージを連結する
	private static String getErrMsg(String strMsg, Exception ex){
		//初期化
		if(strMsg == null){
			// A null message counts as empty, so only the exception text is logged; otherwise the
			// two are joined with a comma, e.g. "open failed,java.io.IOException: ...".
			strMsg = "";
		}
		//空だったら例外メッセージをセット
		if(strMsg.length() == 0){
			strMsg = ex.toString();
			//例外メッセージを連結にする
		}else{
			strMsg += "," + ex.toString();
		}
		return strMsg;
	}

	//エラーログ：例外
	//メッセージを連結する
	private static String getErrMsg(String strMsg, SQLException ex){
		//初期化
		if(strMsg == null){
			// Same joining as the Exception form; which getErrMsg runs depends on the static type
			// of the argument.
			strMsg = "";
		}
		//空だったら例外メッセージをセット
		if(strMsg.length() == 0){
			strMsg = ex.toString();
			//例外メッセージを連結にする
		}else{
			strMsg += "," + ex.toString();
		}
		return strMsg;
	}

	//エラーログ：例外
	//メッセージを連結する
	private static String getErrMsg(String strMsg, Throwable ex){
		//初期化
		if(strMsg == null){
			strMsg = "";
		}
		//空だったら例外メッセージをセット
		if(strMsg.length() == 0){
			strMsg = ex.toString();
			//例外メッセージを連結にする
		}else{
			strMsg += "," + ex.toString();
		}
		return strMsg;
	}

	//エラーログ：例外
	public static void Error(Context context, String strFuncName, String strMsg, Throwable e){
		//エラー表示
		Error(context.getClass(), strFuncName, strMsg, e);
	}

	public static void Error(Context context, String strFuncName, String strMsg, Exception e){
		//エラー表示
		Error(context.getClass(), strFuncName, strMsg, e);
	}

	/**
	 * This form goes through the Throwable path, so no stack trace is printed, unlike the
	 * Exception overload just below.
	 */
	public static void Error(Context context, String strFuncName, Throwable e){
		//エラー表示
		Error(context.getClass(), strFuncName, "", e);
	}

	public static void Error(Context context, String strFuncName, Exception e){
		//エラー表示
		Error(context.getClass(), strFuncName, e);
	}

	public static void Error(Class<?> objClass, String strFuncName, Throwable e){
		//エラー表示
		Error(objClass, strFuncName, "", e);
	}

	public static void Error(Class<?> objClass, String strFuncName, Exception e){

		//エラー表示
		e.printStackTrace();
		// The stack trace goes to standard error before the log call; only e.toString is logged,
		// with no extra message.
		Error(objClass, strFuncName, e.toString());
	}

	/**
	 * Throwable path: only the joined message is logged, and no stack trace is printed.
	 */
	public static void Error(Class<?> objClass, String strFuncName, String strMsg, Throwable e){

		//エラー表示
		Error(objClass, strFuncName, getErrMsg(strMsg, e));
	}

	public static void Error(Class<?> objClass, String strFuncName, String strMsg, Exception e){

		//エラー表示
		e.printStackTrace();
		Error(objClass, strFuncName, getErrMsg(strMsg, e));
	}
	public static void Error(Class<?> objClass, String strFuncName, String strMsg, SQLException e){

		//エラー表示
		e.printStackTrace();
		Error(objClass, strFuncName, getErrMsg(strMsg, e));
	}

	public static void Error(Class<?> objClass, String strFuncName, ActivityNotFoundException e){

		e.printStackTrace();
		// Handled like the Exception form: the stack trace is printed, then e.toString is logged.
		Error(objClass, strFuncName, e.toString());
	}
}
