/*
 * Opens the app's SQLite database at version 1 and, when the database file is first created,
 * builds each table and seeds initial rows. onCreate runs the create-table SQL of seven table
 * classes in a fixed sequence, calling a table's initial insert right after its create where one
 * exists. Each step sits in its own try, so a failure is logged with its SQL and the remaining
 * tables are still built.
 */
package jp.co.mirifen.snc.ActionR.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.mirifen.snc.ActionR.Base.LogEx;

/**
 * このクラスの説明
 * アプリケーションで利用するDBのオープンヘルパー
 */
public class DBOpenHelper extends SQLiteOpenHelper
{
	/**
	 * Kept so that onCreate can pass a Context to the table classes' SQL and insert methods.
	 */
	protected Context 			m_context = null;
	protected static final int	DATABASE_VERSION = 1;			// データベースバージョン
	protected static final String DATABASE_NAME = "ActionR";	// データベース名
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public DBOpenHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
		m_context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String strFuncName = "onCreate";
		String strSQL = "";
		
		/*-----------------------------------------------------------------*/
		// 初回起動時にデフォルト設定を行う
		/*-----------------------------------------------------------------*/
		// 登録人数マスター
		try
		{
			strSQL = DBRegistPersonItemInfo.getCreateTableSQL(m_context);
			db.execSQL(strSQL);
			
			// The insert must follow execSQL, since it writes into the table just created.
			DBRegistPersonItemInfo.DBInitInsert(m_context, db);
		}
		catch (Exception ex)
		{
			LogEx.Error(DBOpenHelper.class, strFuncName, strSQL, ex);
		}

		// 支援種類マスター
		try
		{
			strSQL = DBRegistSupportItemInfo.getCreateTableSQL(m_context);
			db.execSQL(strSQL);
			
			DBRegistSupportItemInfo.DBInitInsert(m_context, db);
		}
		catch (Exception ex)
		{
			LogEx.Error(DBOpenHelper.class, strFuncName, strSQL, ex);
		}
		
		// 学年種類マスター
		try
		{
			strSQL = DBRegistGradeItemInfo.getCreateTableSQL(m_context);
			db.execSQL(strSQL);
			
			DBRegistGradeItemInfo.DBInitInsert(m_context, db);
		}
		catch (Exception ex)
		{
			LogEx.Error(DBOpenHelper.class, strFuncName, strSQL, ex);
		}
		
		// 利用者マスタ
		try
		{
			strSQL = DBPersonItemInfo.getSQLForCreateTable();
			db.execSQL(strSQL);
		}
		catch (Exception e)
		{
			LogEx.Error(DBOpenHelper.class, strFuncName, strSQL, e);
		}
		
		// 記録履歴マスタ
		try
		{
			strSQL = DBRecordHistoryItemInfo.getSQLForCreateTable();
			db.execSQL(strSQL);
		}
		catch (Exception ex)
		{
			LogEx.Error(DBOpenHelper.class, strFuncName, strSQL, ex);
		}
		
		// メール設定マスタ
		try
		{
			strSQL = DBMailItemInfo.getSQLForCreateTable();
			db.execSQL(strSQL);
		
			DBMailItemInfo.DBInitInsert(m_context, db);
		}
		catch (Exception ex)
		{
			LogEx.Error(DBOpenHelper.class, strFuncName, strSQL, ex);
		}
		
		// 履歴設定マスタ
		try
		{
			strSQL = DBHistoryItemInfo.getSQLForCreateTable();
			db.execSQL(strSQL);

			DBHistoryItemInfo.DBInitInsert(m_context, db);
		}
		catch (Exception ex)
		{
			LogEx.Error(DBOpenHelper.class, strFuncName, strSQL, ex);
		}
		
	}
	
	/**
	 * SQLiteOpenHelper calls this only when DATABASE_VERSION exceeds the version stored in the
	 * file, and the body leaves the schema as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
