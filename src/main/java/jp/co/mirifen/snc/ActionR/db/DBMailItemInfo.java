/*
 * Stores one mail settings row in its own SQLite table: server, sender address, password,
 * recipient address, a search setting string and a search check flag. SQL text is assembled from
 * getColumns, and the column getters index into that array. DBOpenHelper creates the table and
 * seeds row ID 1 with a default server and search string, leaving the addresses and the password
 * NULL. DBSelectForMailInfo reads that row into a MailInfo, and DBUpdate writes a MailInfo back by
 * its ID. Errors are logged and show up only as a null or false result.
 */
package jp.co.mirifen.snc.ActionR.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import jp.co.mirifen.snc.ActionR.Base.DBBaseInfo;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.data.MailInfo;

/** 
 * このクラスの説明 
 * メール設定マスタDB項目クラス
 */
public class DBMailItemInfo extends DBBaseInfo
{
	protected static String ST_TABLE_NAME = "Dat_Mail_SettingInfo_T";
	/**
	 * Default values that DBInitInsert binds into SERVER_URL and SEARCH_SETTING for the seeded
	 * row.
	 */
	protected static String ST_DEF_MAIL_SERVER = "smtp.gmail.com";
	protected static String ST_DEF_SEARCH = "https://mail.google.com/mail/x/uqjrizrgemo4-/?s=q&q=";
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public DBMailItemInfo(Context context)
	{
		super(context);
	}
	
	/**
	 * テーブル削除.
	 * @param -
	 * @return -
	 */
	public static void DropTable(SQLiteDatabase db, String strTableName)
	{
		String strFuncName = "DropTable";
		// Drops ST_TABLE_NAME; an SQLException is logged and not rethrown, so the caller cannot
		// see the failure.
		String strSQL = "Drop table " + ST_TABLE_NAME;
		
		try
		{
			db.execSQL(strSQL);
		}
		catch (SQLException e)
		{
			LogEx.Error(DBMailItemInfo.class, strFuncName, strSQL, e);
		}
	}
	
	/**
	 * Order By句.
	 * @param -
	 * @return -
	 */
	protected static String getOrderBy()
	{
		String strOrder = getColumn_ID() + " DESC";
		return strOrder;
	}
	
	/**
	 * テーブルカラム.
	 * @param -
	 * @return 
	 */
	protected static String[] getColumns()
	{
		// Array positions 0 to 6 back the seven column getters below, so moving a name here
		// changes which column each getter and each SQL builder refers to.
		String[] strColumns = {"ID", "SERVER_URL", "SEND_MAIL_ADDRESS", "PASSWORD",
						"TO_MAIL_ADDRESS", "SEARCH_SETTING", "CHK_SEARCH"};
		return strColumns;
	}
	
	/**
	 * ID
	 * @param -
	 * @return
	 */
	protected static String getColumn_ID()
	{
		return getColumns()[0];
	}
	
	/**
	 * サーバURL
	 * @param -
	 * @return
	 */
	protected static String getColumn_ServerURL()
	{
		return getColumns()[1];
	}
	
	/**
	 * 送信元アドレス
	 * @param -
	 * @return
	 */
	protected static String getColumn_SendMailAddress()
	{
		return getColumns()[2];
	}
	
	/**
	 * パスワード
	 * @param -
	 * @return
	 */
	protected static String getColumn_Password()
	{
		return getColumns()[3];
	}
	
	/**
	 * 送信先アドレス
	 * @param -
	 * @return
	 */
	protected static String getColumn_ToMailAddress()
	{
		return getColumns()[4];
	}
	
	/**
	 * 検索設定
	 * @param -
	 * @return
	 */
	protected static String getColumn_SearchSetting()
	{
		return getColumns()[5];
	}
	
	/**
	 * ブラウザ検索フラグ
	 * @param -
	 * @return
	 */
	protected static String getColumn_CheckSearch()
	{
		return getColumns()[6];
	}
	
	/**
	 * 初期登録 Insert 用の SQL を取得します.
	 * @param -
	 * @return String
	 */
	protected static String getSQLForInsert()
	{
		String strSQL = "";
		
		// SQL（INSERT句）
		strSQL = "insert into " + ST_TABLE_NAME;
		
		// 挿入カラム
		strSQL += " (";
		strSQL += getColumn_ID();
		strSQL += ", ";
		strSQL += getColumn_ServerURL();
		strSQL += ", ";
		strSQL += getColumn_SendMailAddress();
		strSQL += ", ";
		strSQL += getColumn_Password();
		strSQL += ", ";
		strSQL += getColumn_ToMailAddress();
		strSQL += ", ";
		strSQL += getColumn_SearchSetting();
		strSQL += ", ";
		strSQL += getColumn_CheckSearch();
		strSQL += ")";
		
		// 値
		strSQL += " values(";
		// Three placeholders, bound in order by DBInitInsert: 1 is ID, 2 is SERVER_URL and 3 is
		// SEARCH_SETTING. The two address columns and the password start NULL, and CHK_SEARCH
		// starts at 0.
		strSQL += "?, ?, NULL, NULL, NULL, ?, 0";
		strSQL += ");";

		return strSQL;
	}
	
	/**
	 * メール設定マスタDBを初期化.
	 * @param context （Contextクラス）
	 * @param db （SQLiteDatabaseクラス）
	 * @return boolean（true：成功、false：失敗）
	 */
	public static boolean DBInitInsert(Context context, SQLiteDatabase db)
	{
		String strFuncName = "DBInitInsert";
		String strSQL = "";
		boolean bSuccess = false;
		
		// プリペアードステートメント
		int nCounter = 1;
		SQLiteStatement stmt = null;
		try
		{
			// SQL
			strSQL = getSQLForInsert();
			
			// インサート実行
			stmt = db.compileStatement(strSQL);
			// nCounter advances after each bind, so indexes 1, 2 and 3 line up with the three
			// placeholders in getSQLForInsert; adding a placeholder there needs a matching bind
			// here in the same order.
			stmt.bindLong(nCounter ++, 1);
			stmt.bindString(nCounter ++, ST_DEF_MAIL_SERVER);
			stmt.bindString(nCounter ++, ST_DEF_SEARCH);
			stmt.executeInsert();
			bSuccess = true;
		}
		catch (Exception ex)
		{
			// A duplicate ID 1, as when the row already exists, lands here and yields false.
			bSuccess = false;
			LogEx.Error(DBMailItemInfo.class, strFuncName, strSQL, ex);
		}
		finally
		{
			if (stmt != null) stmt.close();
		}
		
		return bSuccess;
	}
	
	/**
	 * ID=1 のメール設定情報を取得.
	 * @param db （SQLiteDatabaseクラス）
	 * @return メール設定情報クラス
	 */
	public static MailInfo DBSelectForMailInfo(SQLiteDatabase db)
	{
		String strFuncName = "DBSelectForMailInfo";
		Cursor c = null;
		MailInfo objInfo = null;
		try
		{
			String[] strColumns = getColumns();
			String strSelection = getColumn_ID() + "=" + String.valueOf(1);
			String strOrder = getOrderBy();
			
			// ID is the primary key, so ID=1 matches at most one row and the DESC order changes
			// nothing here.
			c = db.query(ST_TABLE_NAME, strColumns, strSelection, null, null, null, strOrder);
			if (c.moveToFirst())
			{
				do
				{
					int nID = getInt(c, getColumn_ID());
					String strServerURL = getString(c, getColumn_ServerURL());
					String strSendMail = getString(c, getColumn_SendMailAddress());
					String strPassword = getString(c, getColumn_Password());
					String strToMailAddress = getString(c, getColumn_ToMailAddress());
					String strSearchSetting = getString(c, getColumn_SearchSetting());
					int nChk = getInt(c, getColumn_CheckSearch());
					boolean bChk = false;
					// Only a stored 1 reads as true; 0, the column default, or any other number
					// reads as false.
					if (nChk == 1) bChk = true;

					objInfo = new MailInfo(nID, strServerURL, strSendMail, strPassword,
															strToMailAddress, strSearchSetting, bChk);
				} while (c.moveToNext());
			}
		}
		catch (Exception ex)
		{
			// Any read error, such as a missing table, gives null, the same result as no row, so
			// callers cannot tell the two apart.
			objInfo = null;
			LogEx.Error(DBMailItemInfo.class, strFuncName, ex);
		} finally
		{
			if (c != null) c.close();
		}
		
		return objInfo;
	}
	
	/**
	 * テーブル作成 DDL を取得します.
	 * @param -
	 * @return String  
	 */
	protected static String getSQLForCreateTable()
	{
		String strSQL = "";
		
		strSQL = "create table " + ST_TABLE_NAME;
		
		strSQL += " (";
		strSQL += getColumn_ID();
		strSQL += " integer";
		strSQL += " primary key, ";
		
		strSQL += getColumn_ServerURL();
		strSQL += " text, ";
		
		strSQL += getColumn_SendMailAddress();
		strSQL += " text, ";
		
		strSQL += getColumn_Password();
		strSQL += " text, ";
		
		strSQL += getColumn_ToMailAddress();
		strSQL += " text, ";
		
		strSQL += getColumn_SearchSetting();
		strSQL += " text, ";
		
		strSQL += getColumn_CheckSearch();
		// The flag column alone has a default, 0; the five text columns default to NULL.
		strSQL += " integer default 0";
		
		strSQL +=  ")";

		return strSQL;
	}
	
	/**
	 * UPDATE または DELETE 文の WHERE 句を取得します.
	 * @param objInfo メール設定情報クラス
	 * @return String
	 */
	protected static String getWhereForDeleteUpdate(MailInfo objInfo)
	{
		String strSQL = "";

		// ID
		strSQL = getColumn_ID();
		// The ID is concatenated into the WHERE text rather than bound; since it is an int from
		// getID, the result looks like ID=1.
		strSQL += "=" + String.valueOf(objInfo.getID());

		return strSQL;
	}
	
	/**
	 * UPDATE 用の更新値を取得.
	 * @param objInfo メール設定情報クラス
	 */
	protected static ContentValues getParamForUpdate(MailInfo objInfo)
	{
		ContentValues objValue = new ContentValues();

		objValue.put(getColumn_ServerURL(), getStringForEdit(objInfo.getServerURL()));
		objValue.put(getColumn_SendMailAddress(), getStringForEdit(objInfo.getSendMailAddress()));
		objValue.put(getColumn_Password(), getStringForEdit(objInfo.getPassword()));
		objValue.put(getColumn_ToMailAddress(), getStringForEdit(objInfo.getToMailAddress()));
		objValue.put(getColumn_SearchSetting(), getStringForEdit(objInfo.getSearchSetting()));
		// The boolean maps to the 1 or 0 that DBSelectForMailInfo reads back, so true round-trips
		// as 1 and false as 0.
		int nCheck = 0;
		if (objInfo.getCheckSearch()) nCheck = 1;
		objValue.put(getColumn_CheckSearch(), nCheck);
		
		return objValue;
	}
	
	/**
	 * メール設定レコード更新.
	 * @param db
	 * @param objInfo
	 * @return boolean（true：成功、false：失敗）
	 */
	public static boolean DBUpdate(SQLiteDatabase db, MailInfo objInfo)
	{
		String strFuncName = "DBUpdate";
		boolean bSuccess = false;
		
		try
		{
			ContentValues objValues = getParamForUpdate(objInfo);
			String strWhereCondition = getWhereForDeleteUpdate(objInfo);
			int nResult = db.update(ST_TABLE_NAME, objValues, strWhereCondition, null);
			
			// True only when exactly one row changed; an ID with no row updates 0 rows and returns
			// false.
			if (nResult == 1) bSuccess = true;	// 1レコード更新された場合
		}
		catch (Exception ex)
		{
			bSuccess = false;
			LogEx.Error(DBMailItemInfo.class, strFuncName, ex);
		}
		
		return bSuccess;
	}

}
