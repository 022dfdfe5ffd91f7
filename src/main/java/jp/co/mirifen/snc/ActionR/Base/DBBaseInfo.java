/*
 * Base for database-backed classes: it holds a context and has static helpers that read one column
 * of the Cursor's current row by column name. Its string helpers turn null into "".
 */
package jp.co.mirifen.snc.ActionR.Base;

import android.content.Context;
import android.database.Cursor;

public class DBBaseInfo {

	protected Context m_context = null ;

	public DBBaseInfo(Context objContext) {
		super();
		m_context = objContext;
	}

	//UI表示用文字列を取得する
	protected static String getStringForEdit(String strData) {
		String strRet = strData;
		if (strData == null) {
			strRet = "";
		}

		return strRet;
	}

	//データ取得用関数群
	//文字列を取得する
	protected static String getString(Cursor c, String strColumnName) {
		// A SQL NULL comes back as "" instead of null, so callers can use the result without a
		// null check.
		String strRet = c.getString(c.getColumnIndex(strColumnName));
		if (strRet == null) {
			strRet = "";
		}

		return strRet;
	}

	//整数を取得する
	protected static int getInt(Cursor c, String strColumnName) {
		// Unlike getString, the number getters do no NULL handling; whatever the Cursor returns
		// for a NULL column is passed on unchanged.
		int nRet = c.getInt(c.getColumnIndex(strColumnName));

		return nRet;
	}

	//整数を取得する
	protected static long getLong(Cursor c, String strColumnName) {
		long nRet = c.getLong(c.getColumnIndex(strColumnName));

		return nRet;
	}

	//Float値を取得する
	protected static float getFloat(Cursor c, String strColumnName) {
		float flRet = c.getFloat(c.getColumnIndex(strColumnName));

		return flRet;
	}
}
