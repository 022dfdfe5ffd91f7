/*
 * Manages the grade registration item table: it seeds a fixed list of rows, reads rows back, and
 * hands table creation, dropping, bulk updates and single-row lookup to the base class along with
 * this class's table name. DBInitInsert builds the seed list through getArrayForInitInsert and
 * inserts it with one compiled statement. The two select methods run the same filtered, ordered
 * query and differ only in whether each row becomes a RecordInfo or an instance of this class.
 * Seed rows get sort numbers from 0 upward in list order, with no gaps.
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
//グレード用登録項目情報
//*****************************************************************************
public class DBRegistGradeItemInfo extends DBRegistBaseItemInfo {

	//***********************************************************************
	//定数定義・変数定義
	//***********************************************************************

	//最大レコード数
	public static int ST_MAX_RECORD_COUNT = 20;

	//テーブル名
	protected static String ST_TABLE_NAME = "Mst_Grade_RegItem_T";

	/**
	 * Only delegates to the base class. The argument order is title, subtitle, sort number,
	 * whereas RecordInfo.SetParam in the select methods takes the sort number first.
	 */
	@Override
	public void SetParam(String strTitle,String strSubTitle,int nSortNo) {
		super.SetParam(strTitle,strSubTitle,nSortNo);
	}

	//コンストラクタ
	public DBRegistGradeItemInfo(Context context){
		// Passes the grade table name to the base so that instance-level SQL helpers target this
		// table.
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
		// A plain base-class instance with this table name is enough to produce the definition, so
		// no grade-specific columns are added here.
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
			,ArrayList<DBRegistGradeItemInfo> aryDatas){
		// Delegates to the base-class overload with the grade table name, and returns whatever
		// result that overload reports.
		return DBUpdate(db,ST_TABLE_NAME,aryDatas);
	}

	//***********************************************************************
	//機能：登録項目の初期値
	//引数：コンテキスト
	//戻値：arraylist
	//****
	private static ArrayList<DBRegistGradeItemInfo> getArrayForInitInsert(Context context)
	{
		// Builds the seed rows in display order: fourteen titled items whose title and detail
		// subtitle come from string resources, then blank rows until the list holds
		// ST_MAX_RECORD_COUNT entries.
		ArrayList<DBRegistGradeItemInfo> aryDatas = new ArrayList<DBRegistGradeItemInfo>();

		// Each row takes this counter's value as its sort number and the counter rises after every
		// add, blank rows included, so sort numbers follow list order as 0, 1, 2 and so on.
		int nAddCount = 0;

		DBRegistGradeItemInfo objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.SHOKUJI),
				context.getString(R.string.SHOKUJI_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;

		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.SEIKATU),
				context.getString(R.string.SEIKATU_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.JOUTAI),
				context.getString(R.string.JOUTAI_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.EISEI),
				context.getString(R.string.EISEI_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.KINSEN),
				context.getString(R.string.KINSEN_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.KENKOU),
				context.getString(R.string.KENKOU_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.ANZEN),
				context.getString(R.string.ANZEN_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.KINKYUU),
				context.getString(R.string.KINKYUU_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.TAIJIN),
				context.getString(R.string.TAIJIN_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.HOKEN),
				context.getString(R.string.HOKEN_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.FUKUSHOKU),
				context.getString(R.string.FUKUSHOKU_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.TEKISEI),
				context.getString(R.string.TEKISEI_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.KEIZAI),
				context.getString(R.string.KEIZAI_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;
		
		objTmp = new DBRegistGradeItemInfo(context);
		objTmp.SetParam(
				context.getString(R.string.KAZOKU),
				context.getString(R.string.KAZOKU_DETAIL),
				nAddCount);
		aryDatas.add(objTmp);
		nAddCount++;

		//残り項目リストを作成
		int nRemain = ST_MAX_RECORD_COUNT - aryDatas.size();
		// With ST_MAX_RECORD_COUNT at 20 and fourteen titled rows, nRemain is 6 and the blank rows
		// get sort numbers 14 to 19. If the count were below 14, nRemain would be negative, the
		// loop would not run, and all fourteen titled rows would still be returned.
		for(int nRecordCnt = 0; nRecordCnt < nRemain; nRecordCnt++){
			objTmp = new DBRegistGradeItemInfo(context);
			// An empty title marks an unused slot, and the select methods skip such rows when bAll
			// is false.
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
		ArrayList<DBRegistGradeItemInfo> aryDatas = getArrayForInitInsert(context);

		//登録
		String strSQL = "";
		// Declared outside the try block so that the finally block can close the statement on both
		// the success path and the failure path.
		SQLiteStatement stmt = null;
		try {
			//SQL作成
			strSQL = getSQLForInsert(ST_TABLE_NAME);

			//更新
			stmt = db.compileStatement(strSQL);
			// One compiled statement is reused for every row by rebinding its three parameters.
			// The binding order must match the placeholders produced by getSQLForInsert: title,
			// subtitle, sort number.
			for(DBRegistGradeItemInfo objItemInfo:aryDatas){
				stmt.bindString(1, getStringForEdit(objItemInfo.getTitle()));			//タイトル
				stmt.bindString(2, getStringForEdit(objItemInfo.getSubTitle()));		//サブタイトル
				stmt.bindLong(3, objItemInfo.getSortNo());								//ソート順
				stmt.executeInsert();
			}
		}
		catch(Exception e) {
			//エラーログ出力
			LogEx.Error(DBRegistGradeItemInfo.class,strFuncName,strSQL,e);
			// No transaction is opened in this method, so rows inserted before the exception stay
			// in the table unless the caller's own transaction is rolled back.
			return false;
		}
		finally {
			// Runs after the return false above as well, so the statement is released on every
			// path.
			if (stmt != null) stmt.close();
		}
		return true;
	}


	//***********************************************************************
	//機能：1件選択(RecordInfo用)
	//引数：DBインスタンス、SortNo
	//戻値：選択結果
	//***********************************************************************
	public static RecordInfo DBSelectForRecordInfo(SQLiteDatabase db,int nTargetSortID)
	{
		// Delegates to the base-class overload with the grade table name, and looks the row up by
		// sort number.
		return DBRegistBaseItemInfo.DBSelectForRecordInfo(db, ST_TABLE_NAME, nTargetSortID);
	}

	//***********************************************************************
	//機能：全件選択(RecordInfo用)
	//引数：DBインスタンス
	//戻値：選択結果(取れない場合は空)
	//***********************************************************************
	public static ArrayList<RecordInfo> DBSelectForRecordInfos(SQLiteDatabase db,boolean bAll){
		String strFuncName = "DBSelectForRecordInfos";

		//戻り情報
		ArrayList<RecordInfo> aryDatas = new ArrayList<RecordInfo>();
		String[] strAry;
		String strSort;
		final String strCondition;
		Cursor c = null;
		// When bAll is false, the condition drops rows whose title is the empty string. Because
		// NULL <> '' is not true in SQL, rows with a NULL title are dropped too. The rows are
		// ordered by the base-class getOrderBy.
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
				// moveToFirst returns false for an empty result, so no matching rows means the
				// loop never runs and the list stays empty.
				do {
					//カラム値取得
					String strTitle = getString(c,getColumn_Title());
					String strSubTitle = getString(c,getColumn_SubTitle());
					int nSort = 0;
					nSort = getInt(c,getColumn_SortNo());

					RecordInfo objData = new RecordInfo();
					// The sort number comes first here, unlike in this class's SetParam.
					objData.SetParam(nSort, strTitle, strSubTitle);
					aryDatas.add(objData);

				} while (c.moveToNext());
			}

		}
		catch(Exception e){
			//エラーログ出力
			LogEx.Error(DBRegistGradeItemInfo.class,strFuncName,e);
			//エラーの場合は、空のArrayListを返す
			aryDatas.clear();
		}
		finally{
			// The cursor is still null if getColumns or the query throws, so it is checked before
			// closing.
			if(c != null){
				c.close();
			}
		}
		// On any exception the partly filled list was cleared, so an empty result can mean either
		// a failed query or no matching rows.
		return aryDatas;
	}


	//***********************************************************************
	//機能：全件選択
	//引数：コンテキスト、DBインスタンス
	//戻値：選択結果(取れない場合は空)
	//***********************************************************************
	public static ArrayList<DBRegistGradeItemInfo> DBSelect(Context context,SQLiteDatabase db,boolean bAll){
		// Uses the same columns, filter and ordering as DBSelectForRecordInfos, but builds
		// instances of this class. Their list type matches the one DBUpdate accepts.
		String strFuncName = "DBSelect";

		//戻り情報
		ArrayList<DBRegistGradeItemInfo> aryDatas = new ArrayList<DBRegistGradeItemInfo>();
		String[] strAry;
		String strSort;
		final String strCondition;
		Cursor c = null;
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

					// Each row object needs the caller's context for its constructor and is filled
					// in title, subtitle, sort order.
					DBRegistGradeItemInfo objData = new DBRegistGradeItemInfo(context);
					objData.SetParam(strTitle,strSubTitle,nSort);
					aryDatas.add(objData);

				} while (c.moveToNext());
			}

		}
		catch(Exception e){
			//エラーログ出力
			LogEx.Error(DBRegistGradeItemInfo.class,strFuncName,e);
			//エラーの場合は、空のArrayListを返す
			aryDatas.clear();
		}
		finally{
			if(c != null){
				c.close();
			}
		}
		// An exception empties the list, so callers cannot tell a failure from a table with no
		// matching rows.
		return aryDatas;
	}

}
