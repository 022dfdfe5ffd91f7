/*
 * Manages the person registration item table in the same pattern as the grade item table. It seeds
 * a list of up to ST_MAX_RECORD_COUNT rows, inserts them through one reused statement, and runs
 * two filtered, ordered selects that yield either RecordInfo values or instances of this class.
 * Table creation, dropping and bulk updates go to the base class with ST_TABLE_NAME. Unlike the
 * grade seed rows, the titled rows here carry an empty subtitle.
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

//****************************************************************************
//本人用登録項目情報
//*****************************************************************************
public class DBRegistPersonItemInfo extends DBRegistBaseItemInfo {

	//***********************************************************************
	//定数定義・変数定義
	//***********************************************************************

	//最大レコード数
	public static int ST_MAX_RECORD_COUNT = 10;

	//テーブル名
	protected static String ST_TABLE_NAME = "Mst_Person_RegItem_T";

	/**
	 * Only delegates to the base class, with arguments in title, subtitle, sort number order.
	 */
	@Override
	public void SetParam(String strTitle,String strSubTitle,int nSortNo) {
		super.SetParam(strTitle,strSubTitle,nSortNo);
	}

	//コンストラクタ
	public DBRegistPersonItemInfo(Context context){
		// Binds each instance to the person table name used by the base-class helpers.
		super(context,ST_TABLE_NAME);
	}


	//***********************************************************************
	//staticメソッド
	//***********************************************************************

	//***********************************************************************
	//機能：テーブル定義SQL文作成
	//引数：コンテキスト
	//戻値：CreateTable文
	//***********************************************************************
	public static String getCreateTableSQL(Context context){
		// The definition comes entirely from a base-class instance given this table name.
		DBRegistBaseItemInfo objItem = new DBRegistBaseItemInfo(context, ST_TABLE_NAME);
		return objItem.getSQLForCreateTable();
	}

	//***********************************************************************
	//機能：table破棄
	//引数：DBインスタンス
	//戻値：なし
	//***********************************************************************
	public static void DropTable(SQLiteDatabase db){
		// Resolves to the base-class overload that takes the table name explicitly.
		DropTable(db,ST_TABLE_NAME);
	}

	//***********************************************************************
	//機能：DB更新
	//引数：DBインスタンス、更新内容
	//戻値：true=成功/false=失敗
	//***********************************************************************
	public static boolean DBUpdate(SQLiteDatabase db
			,ArrayList<DBRegistPersonItemInfo> aryDatas){
		// Delegates to the base-class overload with the person table name.
		return DBUpdate(db,ST_TABLE_NAME,aryDatas);
	}

	//***********************************************************************
	//機能：登録項目の初期値
	//引数：コンテキスト
	//戻値：arraylist
	//****
	private static ArrayList<DBRegistPersonItemInfo> getArrayForInitInsert(Context context){
		// Builds eight titled rows from string resources, each with an empty subtitle, then adds
		// blank rows up to ST_MAX_RECORD_COUNT.
		ArrayList<DBRegistPersonItemInfo> aryDatas = new ArrayList<DBRegistPersonItemInfo>();
		// The counter is the sort number of the next row added, so sort numbers match list
		// positions starting at 0.
		int nAddCount = 0;
		//リスト作成
		DBRegistPersonItemInfo objTmp = new DBRegistPersonItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.KANREN_KIKAN),
				"",
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;

		objTmp = new DBRegistPersonItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.SHOUKAI_KEIRO),
				"",
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		

		objTmp = new DBRegistPersonItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.BYOUMEI),
				"",
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistPersonItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.BYOUREKI_KEIKA),
				"",
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistPersonItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.IRYOU_HOKEN),
				"",
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistPersonItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.KAIGO_HOKEN),
				"",
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistPersonItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.SINTAISHOUGAISHA_TECHOU),
				"",
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		
		objTmp = new DBRegistPersonItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.SEIHO_TOKUBETU_SHIKKAN),
				"",
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		

		//残り項目リストを作成
		int nRemain = ST_MAX_RECORD_COUNT - aryDatas.size();
		// With ST_MAX_RECORD_COUNT at 10 and eight titled rows, two blank rows are added with sort
		// numbers 8 and 9. A count below 8 makes nRemain negative, and no blank rows are added.
		for(int nRecordCnt = 0; nRecordCnt < nRemain; nRecordCnt++){
			objTmp = new DBRegistPersonItemInfo(context);
			// A blank title marks a free slot that the selects hide when bAll is false.
			objTmp.SetParam("","",nAddCount);
			aryDatas.add(objTmp);
			nAddCount++;
		}

		return aryDatas;
	}


	//***********************************************************************
	//機能：登録項目初期値
	//引数：コンテキスト、DBインスタンス
	//戻値：true=成功/false=失敗
	//***********************************************************************
	public static boolean DBInitInsert(Context context,SQLiteDatabase db){
		String strFuncName = "DBInitInsert";

		//全データ取得
		ArrayList<DBRegistPersonItemInfo> aryDatas = getArrayForInitInsert(context);

		//登録
		String strSQL = "";
		// Declared outside the try block so that the finally block can close the statement whether
		// or not an insert throws.
		SQLiteStatement stmt = null;
		try {
			//SQL作成
			strSQL = getSQLForInsert(ST_TABLE_NAME);

			//更新
			stmt = db.compileStatement(strSQL);
			// The statement is compiled once and rebound for each row, with parameters 1 to 3
			// holding title, subtitle and sort number in the placeholder order of getSQLForInsert.
			for(DBRegistPersonItemInfo objItemInfo:aryDatas){
				stmt.bindString(1, getStringForEdit(objItemInfo.getTitle()));			//タイトル
				stmt.bindString(2, getStringForEdit(objItemInfo.getSubTitle()));		//サブタイトル
				stmt.bindLong(3, objItemInfo.getSortNo());								//ソート順
				stmt.executeInsert();
			}
		}
		catch(Exception e) {
			//エラーログ出力
			LogEx.Error(DBRegistPersonItemInfo.class,strFuncName,strSQL,e);
			// No transaction is opened here, so rows inserted before the failure remain unless the
			// caller rolls back.
			return false;
		}
		finally {
			// Also runs after the return false, so the statement is always released.
			if (stmt != null) stmt.close();
		}
		return true;
	}

	//***********************************************************************
	//機能：全件選択(RecordInfo用)
	//引数：DBインスタンス
	//戻値：選択結果(取れない場合は空)
	//***********************************************************************
	public static ArrayList<RecordInfo> DBSelectForRecordInfos(SQLiteDatabase db,boolean bAll){
		// Reads rows ordered by getOrderBy into RecordInfo values, which take the sort number as
		// their first parameter.
		String strFuncName = "DBSelectForRecordInfos";

		//戻り情報
		ArrayList<RecordInfo> aryDatas = new ArrayList<RecordInfo>();
		String[] strAry;
		String strSort;
		final String strCondition;
		Cursor c = null;
		// When bAll is false, rows with an empty or NULL title are left out, because the
		// comparison with '' is not true for NULL.
		try {
			//カラム名取得
			strAry = getColumns();

			//条件
			if(!bAll){
				//未入力のものは出力しない
				strCondition = getColumn_Title() + "<>" + "'" + "'";
			}
			else{
				//全て
				strCondition = null;
			}

			//ソート
			strSort = getOrderBy();

			//クエリ実行
			c = db.query(ST_TABLE_NAME,strAry,strCondition,null,null,null,strSort);

			//SELECTした結果を取得
			if (c.moveToFirst()) {
				// An empty result makes moveToFirst return false, so the list stays empty without
				// entering the loop.
				do {
					//カラム値取得
					String strTitle = getString(c,getColumn_Title());
					String strSubTitle = getString(c,getColumn_SubTitle());
					int nSort = 0;
					nSort = getInt(c,getColumn_SortNo());

					RecordInfo objData = new RecordInfo();
					objData.SetParam(nSort, strTitle, strSubTitle);
					aryDatas.add(objData);

				} while (c.moveToNext());
			}

		}
		catch(Exception e){
			//エラーログ出力
			LogEx.Error(DBRegistPersonItemInfo.class,strFuncName,e);
			//エラーの場合は、空のArrayListを返す
			aryDatas.clear();
		}
		finally{
			if(c != null){
				c.close();
			}
		}
		// Because an exception clears the list, an empty return covers both failure and no
		// matching rows.
		return aryDatas;
	}
	
	//***********************************************************************
	//機能：全件選択
	//引数：コンテキスト、DBインスタンス
	//戻値：選択結果(取れない場合は空)
	//***********************************************************************
	public static ArrayList<DBRegistPersonItemInfo> DBSelect(Context context,SQLiteDatabase db,boolean bAll){
		// Uses the same query as DBSelectForRecordInfos but produces instances of this class,
		// whose list type DBUpdate accepts.
		String strFuncName = "DBSelect";

		//戻り情報
		String[] strAry;
		String strSort;
		final String strCondition;
		Cursor c = null;
		// Created before the try block so that the catch can clear it and the method can still
		// return it.
		ArrayList<DBRegistPersonItemInfo> aryDatas = new ArrayList<DBRegistPersonItemInfo>();
		try {
			//カラム名取得
			strAry = getColumns();

			//条件
			if(!bAll){
				//未入力のものは出力しない
				strCondition = getColumn_Title() + "<>" + "'" + "'";
			}
			else{
				//全て
				strCondition = null;
			}

			//ソート
			strSort = getOrderBy();

			//クエリ実行
			c = db.query(ST_TABLE_NAME,strAry,strCondition,null,null,null,strSort);

			//SELECTした結果を取得
			if (c.moveToFirst()) {
				do {
					//カラム値取得
					String strTitle = getString(c,getColumn_Title());
					String strSubTitle = getString(c,getColumn_SubTitle());
					int nSort = 0;
					nSort = getInt(c,getColumn_SortNo());

					// Each row needs the caller's context and is filled in title, subtitle, sort
					// order.
					DBRegistPersonItemInfo objData = new DBRegistPersonItemInfo(context);
					objData.SetParam(strTitle,strSubTitle,nSort);
					aryDatas.add(objData);

				} while (c.moveToNext());
			}

		}
		catch(Exception e){
			//エラーログ出力
			LogEx.Error(DBRegistPersonItemInfo.class,strFuncName,e);
			//エラーの場合は、空のArrayListを返す
			aryDatas.clear();
		}
		finally{
			if(c != null){
				c.close();
			}
		}
		// Empty either on failure or when no rows match the filter.
		return aryDatas;
	}

}
