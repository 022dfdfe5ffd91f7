/*
 * Stores and reads support item rows (title, subtitle, sort number) in the Mst_Support_RegItem_T
 * SQLite table, passing this table name to DBRegistBaseItemInfo for table creation, dropping,
 * updating and single-row lookup. DBInitInsert seeds the table with eight titled items from string
 * resources, then pads it with blank rows up to ST_MAX_RECORD_COUNT, numbering sort values from 0.
 * Two select methods run the same ordered query, optionally skipping rows with an empty title: one
 * returns RecordInfo objects and the other returns instances of this class. Failures are logged
 * and reported as false or as an empty list.
 */
package jp.co.mirifen.snc.ActionR.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;

public class DBRegistSupportItemInfo extends DBRegistBaseItemInfo{

	/**
	 * Number of rows the initial seed fills the table to. Sort numbers therefore run from 0 to
	 * this value minus 1.
	 */
	public static int ST_MAX_RECORD_COUNT = 30;

	/**
	 * Each table operation in this class uses this name, so all instances share one table.
	 */
	protected static String ST_TABLE_NAME = "Mst_Support_RegItem_T";
	
	public DBRegistSupportItemInfo(Context context)
	{
		super(context, ST_TABLE_NAME);
	}
	
	public void SetParam(String strTitle, String strSubTitle ,int nSortNo){
		
		super.SetParam(strTitle,strSubTitle,nSortNo);
	}

	public static String getCreateTableSQL(Context context){
		
		// A throwaway base instance is built only to call the instance method getSQLForCreateTable
		// with this table's name.
		DBRegistBaseItemInfo objItem = new DBRegistBaseItemInfo(context, ST_TABLE_NAME);
		return objItem.getSQLForCreateTable();
	}
	
	public static void DropTable(SQLiteDatabase db){
		
		DropTable(db,ST_TABLE_NAME);
	}

	public static boolean DBUpdate(SQLiteDatabase db, ArrayList<DBRegistSupportItemInfo> aryDatas){
		
		return DBUpdate(db, ST_TABLE_NAME, aryDatas);
	}
	
	/**
	 * 初期値を作成 
	 * Xmlに記載されている内容から作成する。 
	 * 
	 * @return 初期値
	 */
	private static ArrayList<DBRegistSupportItemInfo> getArrayForInitInsert(Context context)
	{
		ArrayList<DBRegistSupportItemInfo> aryDatas = new ArrayList<DBRegistSupportItemInfo>();
		
		int nIndex = 0;
		
		DBRegistSupportItemInfo objItem = null;
		
		// 1 
		objItem = new DBRegistSupportItemInfo(context);
		objItem.SetParam(context.getString(R.string.GAIYOU),context.getString(R.string.GAIYOU_DETAIL) ,nIndex);
		aryDatas.add(objItem);
		nIndex++;
		
		// 2
		objItem = new DBRegistSupportItemInfo(context);
		objItem.SetParam(context.getString(R.string.KEII),context.getString(R.string.KEII_DETAIL) ,nIndex);
		aryDatas.add(objItem);
		nIndex++;
		
		// 3 
		objItem = new DBRegistSupportItemInfo(context);
		objItem.SetParam(context.getString(R.string.JOUKYOU),context.getString( R.string.JOUKYOU_DETAIL),nIndex);
		aryDatas.add(objItem);
		nIndex++;
		
		// 4 
		objItem = new DBRegistSupportItemInfo(context);
		objItem.SetParam(context.getString(R.string.KIBOU),context.getString( R.string.KIBOU_DETAIL) , nIndex);
		aryDatas.add(objItem);
		nIndex++;
		
		// 5 
		objItem = new DBRegistSupportItemInfo(context);
		objItem.SetParam(context.getString(R.string.YOUSU), context.getString(R.string.YOUSU_DETAIL) , nIndex);
		aryDatas.add(objItem);
		nIndex++;
		
		// 6 
		objItem = new DBRegistSupportItemInfo(context);
		objItem.SetParam(context.getString(R.string.BUNSEKI), context.getString(R.string.BUNSEKI_DETAIL) , nIndex);
		aryDatas.add(objItem);
		nIndex++;
		
		// 7 
		objItem = new DBRegistSupportItemInfo(context);
		objItem.SetParam(context.getString(R.string.TAIOU), context.getString(R.string.TAIOU_DETAIL) , nIndex);
		aryDatas.add(objItem);
		nIndex++;
		
		// 8 
		objItem = new DBRegistSupportItemInfo(context);
		objItem.SetParam(context.getString(R.string.HOUSIN) ,context.getString( R.string.HOUSIN_DETAIL) , nIndex);
		aryDatas.add(objItem);
		nIndex++;

		// 残りは空の項目で埋める
		for(int i = 0 ; aryDatas.size() < ST_MAX_RECORD_COUNT ; i++){

			objItem = new DBRegistSupportItemInfo(context);
			objItem.SetParam("" ,"" ,nIndex);
			aryDatas.add(objItem);
			nIndex++;
			
		}
		
		return aryDatas;
	}

	
	/**
	 * 初期値を登録 
	 * Xmlに記載されている内容から作成した項目を登録する。 
	 * 
	 * @return 成功時true
	 */
	public static boolean DBInitInsert(Context context,SQLiteDatabase db) {
		
		final String strFuncName = "DBInitInsert";
		
		ArrayList<DBRegistSupportItemInfo> aryDatas = getArrayForInitInsert(context);
		
		String strSQL = "";
		SQLiteStatement stmt = null;
		
		try{
			strSQL = DBRegistBaseItemInfo.getSQLForInsert(ST_TABLE_NAME);
			
			// The statement is compiled once and reused for every row. Each bind overwrites the
			// previous row's values at positions 1 to 3, which must match the column order of the
			// insert SQL.
			stmt = db.compileStatement(strSQL);
			for(DBRegistSupportItemInfo info : aryDatas){

				stmt.bindString(1,DBRegistBaseItemInfo.getStringForEdit(info.getTitle()));
				stmt.bindString(2, DBRegistBaseItemInfo.getStringForEdit(info.getSubTitle()));
				stmt.bindLong(3, info.getSortNo());
				
				// No transaction is opened here, so rows inserted before a failure stay in the
				// table even though false is returned.
				stmt.executeInsert();
			}
			
		}
		catch(Exception ex){
			
			LogEx.Error(DBRegistSupportItemInfo.class, strFuncName, strSQL,ex);
			return false;
		}
		finally {
			// Closing in finally releases the compiled statement on both the success and the error
			// path.
			if (stmt != null) stmt.close();
		}
		
		return true;

	}
	
	/**
	 * Single-row lookup by sort number is left entirely to the base class, keyed on this table.
	 */
	public static RecordInfo DBSelectForRecordInfo(SQLiteDatabase db, int nTargetSortID) {
		
		return DBRegistBaseItemInfo.DBSelectForRecordInfo(db,ST_TABLE_NAME, nTargetSortID);
	}
	
	public static ArrayList<RecordInfo> DBSelectForRecordInfos(SQLiteDatabase db, boolean bAll) {
		
		final String strFuncName = "DBSelectForRecordInfos";
		
		ArrayList<RecordInfo> aryDatas = new ArrayList<RecordInfo>();
		
		Cursor c = null;
		
		try{
			
			final String[] strColumns = DBRegistBaseItemInfo.getColumns();
			
			// nullで全OK
			String strWhere = null;
			
			// With bAll false, only rows whose title is not an empty string are returned. Under
			// SQL rules a NULL title also fails the "<>" test and is skipped.
			if (bAll == false){
				
				// タイトルが空の項目は除く
				strWhere = DBRegistBaseItemInfo.getColumn_Title() 
						+ "<>" 
						+ "''";
			}
			
			final String strOrder = DBRegistBaseItemInfo.getOrderBy();
	
			
			
			c = db.query(ST_TABLE_NAME,
					strColumns,
					strWhere,
					null,
					null,
					null,
					strOrder);

			
			// An empty result makes moveToFirst false, so an empty list is returned without error.
			if( c.moveToFirst() == true )
			{
				do {
		
					String strTitle = DBRegistBaseItemInfo.getString(c, DBRegistBaseItemInfo.getColumn_Title());
					String strSubTitle = DBRegistBaseItemInfo.getString(c, DBRegistBaseItemInfo.getColumn_SubTitle());
					int nSortNo = DBRegistBaseItemInfo.getInt(c, DBRegistBaseItemInfo.getColumn_SortNo());
					
					
					RecordInfo info = new RecordInfo();
					
					// RecordInfo.SetParam takes the sort number first, unlike this class's
					// SetParam, which takes it last.
					info.SetParam(nSortNo,strTitle, strSubTitle);
					
					aryDatas.add(info);
					
				} while (c.moveToNext());	

			}
			
		}
		catch (Exception ex){
			
			LogEx.Error(DBRegistSupportItemInfo.class, strFuncName, ex);
			
			// On any error the partly filled list is cleared, so callers see either every matching
			// row or none.
			aryDatas.clear();
		}
		finally{
		
			if(c != null){
				
				c.close();
			}
			
			
		}
		
		return aryDatas;
	}

	
	/**
	 * Runs the same filtered, ordered query as DBSelectForRecordInfos, but wraps each row in an
	 * instance of this class built with the given context.
	 */
	public static ArrayList<DBRegistSupportItemInfo> DBSelect(Context context, SQLiteDatabase db, boolean bAll) {

		final String strFuncName = "DBSelect";
		
		ArrayList<DBRegistSupportItemInfo> aryDatas = new ArrayList<DBRegistSupportItemInfo>();
		
		Cursor c = null;
		
		try{
	
			final String[] strColumns = DBRegistBaseItemInfo.getColumns();
			
			// nullで全OK
			String strWhere = null;
			
			if (bAll == false){
				
				// タイトルが空の項目は除く
				strWhere = DBRegistBaseItemInfo.getColumn_Title() 
						+ "<>" 
						+ "''";
			}
			
			final String strOrder = DBRegistBaseItemInfo.getOrderBy();
	
			
			
			c = db.query(ST_TABLE_NAME,
					strColumns,
					strWhere,
					null,
					null,
					null,
					strOrder);

			
			if( c.moveToFirst() == true )
			{
				do {
					
					String strTitle = DBRegistBaseItemInfo.getString(c, DBRegistBaseItemInfo.getColumn_Title());
					String strSubTitle = DBRegistBaseItemInfo.getString(c, DBRegistBaseItemInfo.getColumn_SubTitle());
					int nSortNo = DBRegistBaseItemInfo.getInt(c, DBRegistBaseItemInfo.getColumn_SortNo());
					
					DBRegistSupportItemInfo info  = new DBRegistSupportItemInfo(context);
					
					// Argument order here is title, subtitle, sort number, matching this class's
					// SetParam.
					info.SetParam(strTitle, strSubTitle, nSortNo);
					
					aryDatas.add(info);
					
				} while (c.moveToNext());	

			}
			
		}
		catch (Exception ex){
			
			LogEx.Error(DBRegistSupportItemInfo.class, strFuncName, ex);
			
			aryDatas.clear();
		}
		finally{
		
			if(c != null){
				
				c.close();
			}
			
			
		}
		
		return aryDatas;
		
	}
	

}
