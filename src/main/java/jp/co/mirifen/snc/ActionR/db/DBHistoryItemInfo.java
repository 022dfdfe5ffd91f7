/*
 * Stores a single history settings row, with a limit count and a limit term, in its own SQLite
 * table. The DDL and insert text are assembled from getColumns, and the column getters index into
 * that array, so each column name is written in one place. DBOpenHelper creates the table and
 * seeds row ID 1 with count 20 and term 0. Reads then load that row into a HistoryInfo, and
 * updates write count and term back by the object's ID. Failures are logged and reported as null
 * or false rather than thrown.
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
import jp.co.mirifen.snc.ActionR.data.HistoryInfo;

/**
 * このクラスの説明
 * 履歴設定マスタDB項目クラス
 */
public class DBHistoryItemInfo extends DBBaseInfo
{
	protected static String ST_TABLE_NAME = "Dat_History_SettingInfo_T";
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public DBHistoryItemInfo(Context context)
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
		// The statement is built from ST_TABLE_NAME, and an SQLException is logged here and not
		// passed to the caller.
		String strSQL = "Drop table " + ST_TABLE_NAME;
		
		try
		{
			db.execSQL(strSQL);
		}
		catch (SQLException e)
		{
			LogEx.Error(DBHistoryItemInfo.class, strFuncName, strSQL, e);
		}
	}
	
	/**
	 * Order By句.
	 * @param -
	 * @return -
	 */
	protected static String getOrderBy()
	{
		// ID DESC puts the highest ID first, but with the ID=1 filter in DBSelectForHistoryInfo at
		// most one row matches, since ID is the primary key.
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
		// Array order is the contract for the getters below: index 0 is ID, 1 is LIMIT_COUNT and 2
		// is LIMIT_TERM, so reordering it changes which column each getter names.
		String[] strColumns = {"ID", "LIMIT_COUNT", "LIMIT_TERM"};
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
	 * 限度枚数
	 * @param -
	 * @return
	 */
	protected static String getColumn_LimitCount()
	{
		return getColumns()[1];
	}
	
	/**
	 * 限度日数
	 * @param -
	 * @return
	 */
	protected static String getColumn_LimitTerm()
	{
		return getColumns()[2];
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
		strSQL += getColumn_LimitCount();
		strSQL += ", ";
		strSQL += getColumn_LimitTerm();
		strSQL += ")";
		
		// 値
		strSQL += " values(";
		// Only the ID is a bind parameter; the literals 20 and 0 match the column defaults in
		// getSQLForCreateTable.
		strSQL += "?, 20, 0";
		strSQL += ");";

		return strSQL;
	}
	
	/**
	 * 履歴設定マスタDBを初期化.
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
			// nCounter starts at 1 because SQLite bind indexes are 1-based, so this binds ID = 1,
			// the row DBSelectForHistoryInfo reads.
			stmt.bindLong(nCounter ++, 1);
			stmt.executeInsert();
			bSuccess = true;
		}
		catch (Exception ex)
		{
			bSuccess = false;
			LogEx.Error(DBHistoryItemInfo.class, strFuncName, strSQL, ex);
		}
		finally
		{
			// Closing in finally releases the compiled statement on both success and failure.
			if (stmt != null) stmt.close();
		}
		
		return bSuccess;
	}
	
	/**
	 * ID=1 の履歴設定情報を取得.
	 * @param db （SQLiteDatabaseクラス）
	 * @return 履歴設定情報クラス
	 */
	public static HistoryInfo DBSelectForHistoryInfo(SQLiteDatabase db)
	{
		String strFuncName = "DBSelectForHistoryInfo";
		Cursor c = null;
		HistoryInfo objInfo = null;
		try
		{
			String[] strColumns = getColumns();
			String strSelection = getColumn_ID() + "=" + String.valueOf(1);
			String strOrder = getOrderBy();
			
			c = db.query(ST_TABLE_NAME, strColumns, strSelection, null, null, null, strOrder);
			// With no matching row, objInfo stays null; if several rows came back, each pass would
			// overwrite objInfo and the last row read would win.
			if (c.moveToFirst())
			{
				do
				{
					int nID = getInt(c, getColumn_ID());
					int nCount = getInt(c, getColumn_LimitCount());
					int nTerm = getInt(c, getColumn_LimitTerm());
					objInfo = new HistoryInfo(nID, nCount, nTerm);
				} while (c.moveToNext());
			}
		}
		catch (Exception ex)
		{
			objInfo = null;
			LogEx.Error(DBHistoryItemInfo.class, strFuncName, ex);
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
		// ID as integer primary key makes a second insert with ID 1 fail, so DBInitInsert run
		// against an existing row returns false.
		strSQL += " primary key, ";
		
		strSQL += getColumn_LimitCount();
		strSQL += " integer";
		strSQL += " default 20, ";
		
		strSQL += getColumn_LimitTerm();
		strSQL += " integer";
		strSQL += " default 0";
		
		strSQL +=  ")";

		return strSQL;
	}
	
	/**
	 * UPDATE または DELETE 文の WHERE 句を取得します.
	 * @param objInfo 履歴設定情報クラス
	 * @return String
	 */
	protected static String getWhereForDeleteUpdate(HistoryInfo objInfo)
	{
		String strSQL = "";

		// ID
		strSQL = getColumn_ID();
		strSQL += "=" + String.valueOf(objInfo.getID());

		return strSQL;
	}
	
	/**
	 * UPDATE 用の更新値を取得.
	 * @param objInfo 履歴設定情報クラス
	 */
	protected static ContentValues getParamForUpdate(HistoryInfo objInfo)
	{
		ContentValues objValue = new ContentValues();

		// Only count and term are set; the ID stays out of the values, so the update never changes
		// the key that getWhereForDeleteUpdate selects on.
		objValue.put(getColumn_LimitCount(), objInfo.getCount());
		objValue.put(getColumn_LimitTerm(), objInfo.getTerm());
		
		return objValue;
	}
	
	/**
	 * 履歴設定レコード更新
	 * @param db
	 * @param objInfo
	 * @return boolean（true：成功、false：失敗）
	 */
	public static boolean DBUpdate(SQLiteDatabase db, HistoryInfo objInfo)
	{
		String strFuncName = "DBUpdate";
		boolean bSuccess = false;
		
		try
		{
			ContentValues objValues = getParamForUpdate(objInfo);
			String strWhereCondition = getWhereForDeleteUpdate(objInfo);
			int nResult = db.update(ST_TABLE_NAME, objValues, strWhereCondition, null);
			
			// Success needs exactly one changed row; an ID with no row gives 0 and so false,
			// without an exception.
			if (nResult == 1) bSuccess = true;	// 1レコード更新された場合
		}
		catch (Exception ex)
		{
			bSuccess = false;
			LogEx.Error(DBHistoryItemInfo.class, strFuncName, ex);
		}
		
		return bSuccess;
	}
}
