/*
 * Static helpers: lenient string-to-number conversion with a fallback, modal message dialogs that
 * can close their activity, left padding and a zero-padded timestamp, and two string replacements.
 * Every dialog overload ends in ShowDlg(Context, String, String, boolean), resolving resource ids
 * and the information or warning title on the way.
 */
package jp.co.mirifen.snc.ActionR.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.mirifen.snc.ActionR.R;

public class StaticCommon {
	
	/**
	 * Any parse failure yields nDefault, for example null, "", " 5" with a space, "1.5", or a
	 * value beyond int range such as "3000000000".
	 */
	public static int ConvertToInt(String strData, int nDefault) {
		int nData;
		try {
			nData = Integer.parseInt(strData);
		} catch ( Exception e ) {
			nData = nDefault;
		}
		return( nData );
	}
	
	public static long ConvertToLng(String strData, long nDefault) {
		long nData;
		try {
			nData = Long.parseLong(strData);
		} catch ( Exception e ) {
			nData = nDefault;
		}
		return( nData );
	}

	/**
	 * A non-String argument fails the cast and yields nDefault; a null argument reaches the String
	 * overload and yields nDefault there. The int version below works the same way.
	 */
	public static long ConvertToLng(Object objData, long nDefault) {
		long nData;
		try {
			nData = StaticCommon.ConvertToLng((String)objData, nDefault);
		} catch ( Exception e ) {
			nData = nDefault;
		}
		return( nData );
	}
	
	public static int ConvertToInt(Object objData, int nDefault) {
		int nData;
		try {
			nData = StaticCommon.ConvertToInt((String)objData, nDefault);
		} catch ( Exception e ) {
			nData = nDefault;
		}
		return( nData );
	}
	
	/**
	 * With bFinishActivity true the context must be an Activity, or the cast throws
	 * ClassCastException before any dialog appears. The dialog cannot be cancelled, so OK is the
	 * only way to close it. show returns at once, so code after this call runs while the dialog is
	 * still up.
	 */
	public static void ShowDlg(Context context, String strTitle, String strMsg, boolean bFinishActivity) {
		Activity activity = null;
		if ( bFinishActivity == true ) {
			activity = (Activity)context;
		}
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setTitle(strTitle);
		dlg.setMessage(strMsg);
		dlg.setCancelable(false);

		// A final copy is needed for the anonymous listener; it stays null when the activity
		// should not be finished.
		final Activity objAct = activity;
		dlg.setPositiveButton(context.getString(R.string.default_dlg_ok), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						if ( objAct != null ) {
							objAct.finish();
						}
					}
		});		
		dlg.show();
		
	}
	
	public static void ShowDlg(Context context, int nTitle, int nMsg, boolean bFinishActivity) {
		ShowDlg(context, context.getString(nTitle), context.getString(nMsg), bFinishActivity);
	}
	public static void ShowInfoDlg(Context context, int nMsg, boolean bFinishActivity) {
		ShowDlg(context, R.string.information, nMsg, bFinishActivity);
	}
	public static void ShowInfoDlg(Context context, int nMsg) {
		ShowInfoDlg(context, nMsg, false);
	}
	public static void ShowInfoDlg(Context context, String strMsg, boolean bFinishActivity) {
		ShowDlg(context, context.getString(R.string.information), strMsg, bFinishActivity);
	}
	public static void ShowInfoDlg(Context context, String strMsg) {
		ShowInfoDlg(context, strMsg, false);
	}
	public static void ShowWarningDlg(Context context, int nMsg, boolean bFinishActivity) {
		ShowDlg(context, R.string.warning, nMsg, bFinishActivity);
	}
	public static void ShowWarningDlg(Context context, int nMsg) {
		ShowWarningDlg(context, nMsg, false);
	}
	public static void ShowWarningDlg(Context context, String strMsg, boolean bFinishActivity) {
		ShowDlg(context, context.getString(R.string.warning), strMsg, bFinishActivity);
	}
	public static void ShowWarningDlg(Context context, String strMsg) {
		ShowWarningDlg(context, strMsg, false);
	}
	
	/**
	 * Prepends c until the byte length of text in the platform default charset reaches len, so "7"
	 * with len 3 becomes "007". A text already at or over len comes back unchanged, and multi-byte
	 * characters count as more than one.
	 */
	public static String FillStr(String text, int len, char c) {
		while ( text.getBytes().length < len ) {
			text = String.valueOf(c) + text;
		}
		return( text );
	}
	
	protected static String FillZero(int nData, int nLen) {
		return( StaticCommon.FillStr(String.valueOf(nData), nLen, '0') );
	}
	
	/**
	 * Concatenates year (4 digits), month, day, hour, minute and second (2 each) and milliseconds
	 * (3) into a 17-digit string; a month of 3, for example, is written as 03.
	 */
	public static String getTimeStamp() {
		DateInfo objDate = DateInfo.getDateInfoFromNow();
		
		String strTimeStamp = null;
		
		strTimeStamp = StaticCommon.FillZero(objDate.getYear(), 4);
		strTimeStamp = strTimeStamp + StaticCommon.FillZero(objDate.getMonth(), 2);
		strTimeStamp = strTimeStamp + StaticCommon.FillZero(objDate.getDay(), 2);
		strTimeStamp = strTimeStamp + StaticCommon.FillZero(objDate.getHour(), 2);
		strTimeStamp = strTimeStamp + StaticCommon.FillZero(objDate.getMinutes(), 2);
		strTimeStamp = strTimeStamp + StaticCommon.FillZero(objDate.getSecond(), 2);
		strTimeStamp = strTimeStamp + StaticCommon.FillZero(objDate.getMilliSecond(), 3);
		
		return( strTimeStamp );
	}

	public static String ZeroFormat(int nValue, int nLen) {
		return( StaticCommon.FillStr(String.valueOf(nValue), nLen, '0') );
	}
	
	/**
	 * Doubles every double quote, so a"b becomes a""b; the pattern is a single quote character
	 * with no regex meaning.
	 */
	public static String DoubleComma(String strBaseData) {
		String strData = strBaseData;
		strData = strData.replaceAll("\"", "\"\"");
		return( strData );
	}
	
	/**
	 * Replaces every occurrence literally rather than as a regular expression; a null argument
	 * throws.
	 */
	public static String ReplaceString(String strBaseData, String strTarget, String strData) {
		return( strBaseData.replace(strTarget, strData) );
	}

}
