/*
 * Keeps record-history rows in one SQLite table, keyed by creation date, creation time and a
 * sequence number, and turns them into RecordHistoryInfo objects. Every column name comes from one
 * ordered array, and each accessor returns a fixed index of it, so the create-table SQL, the
 * insert SQL, the queries and the update values all use the same names. An insert works out its
 * sequence number inside the SQL with a subquery. Reads walk a cursor sorted so the most recently
 * changed row comes first. Deletes and updates find rows by the three-part key. The query and
 * write methods catch failures, log them through LogEx, and report them as false, null or an empty
 * list.
 */
package jp.co.mirifen.snc.ActionR.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.DBBaseInfo;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.data.DateInfo;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;

/**
 * All members are static, so callers use the class without an instance; the constructor only
 * passes the context on to DBBaseInfo.
 */
public class DBRecordHistoryItemInfo  extends DBBaseInfo {
    /**
     * コンストラクタ
     * 
     * @param context
     */
    public DBRecordHistoryItemInfo(Context context) {
        super(context);
    }
    
    /** テーブル名 */
    protected static String ST_TABLE_NAME = "Dat_RecordHistory_Info_T";

    /**
     * テーブルを削除する
     * 
     * @param db
     * @param strTableName
     */
    public static void DropTable(SQLiteDatabase db, String strTableName) {
        // The statement is built from ST_TABLE_NAME. Only SQLException is caught and logged, so
        // dropping a table that does not exist still returns normally.
        String strFuncName = "DropTable";
        
        String strSQL = "Drop table " + ST_TABLE_NAME;
        
        try {
            db.execSQL(strSQL);
        } catch (SQLException e) {
            LogEx.Error(DBRecordHistoryItemInfo.class, strFuncName, strSQL, e);
        }
    }
    
    /**
     * ORDER BY句を取得する
     * 
     * @return
     */
    protected static String getOrderBy() {
        // Sorts by update date, then update time, both descending, with the larger HISTORY_ID
        // first when both are equal. The first row is therefore the most recently changed one,
        // which the single-row read relies on.
        String strOrder = getColumn_UpdateDT() + " DESC, ";
        strOrder += getColumn_UpdateTime() + " DESC, ";
        strOrder += getColumn_SysID() + " DESC";
        
        return strOrder;
    }

    /**
     * カラム配列を取得する
     * 
     * @return
     */
    protected static String[] getColumns() {
        /** カラム情報（順に、作成日、作成時間、システムID、人ID、人サブ名、人名、特徴メモ、種別、記録項目名、記録項目サブ名、詳細、成長グレード、写真ファイルパス、音声ファイルパス、変更日、変更時間） */
        String[] strColumns = new String[] {"CREATE_YYYYMMDD", "CREATE_HHmmss", "HISTORY_ID", "PERSON_ID", "SUB_NAME", "NAME", 
                                            "NOTES", "TYPE", "RECORD_ITEM_NM", "RECORD_ITEM_SUB_NM", 
                                            "DETAIL", "GRADE", "PHOTO_FILE_PATH", "VOICE_FILE_PATH", "UPDATE_YYYYMMDD", "UPDATE_HHmmss" };
        // The position of each name is its identity: every getColumn_ accessor reads a fixed
        // index. Inserting a name in the middle would shift every later accessor to the wrong
        // column. A new array is built on each call.
        return strColumns;
    }
    
    /**
     * 作成日カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_CreateDT() {
        // Indexes 0 to 2 (create date, create time, HISTORY_ID) together form the primary key
        // declared in getSQLForCreateTable.
        return getColumns()[0];
    }
    
    /**
     * 作成時間カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_CreateTime() {
        return getColumns()[1];
    }
    
    /**
     * システムIDカラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_SysID() {
        return getColumns()[2];
    }
    
    /**
     * 人IDカラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_PersonID() {
        return getColumns()[3];
    }
    
    /**
     * 人サブ名カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_PersonSubName() {
        return getColumns()[4];
    }
    
    /**
     * 人名カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_PersonName() {
        return getColumns()[5];
    }
    
    /**
     * 特徴メモカラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_Notes() {
        return getColumns()[6];
    }
    
    /**
     * 種別カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_Type() {
        return getColumns()[7];
    }
    
    /**
     * 記録項目名カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_RecordItemName() {
        return getColumns()[8];
    }
    
    /**
     * 記録項目サブ名カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_RecordItemSubName() {
        return getColumns()[9];
    }
    
    /**
     * 詳細カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_Detail() {
        return getColumns()[10];
    }
    
    /**
     * 成長グレードカラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_Grade() {
        return getColumns()[11];
    }
    
    /**
     * 写真ファイルパスカラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_PhotoFilePath() {
        return getColumns()[12];
    }
    
    /**
     * 音声ファイルパスカラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_VoiceFilePath() {
        return getColumns()[13];
    }
    
    /**
     * 変更日カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_UpdateDT() {
        return getColumns()[14];
    }
    
    /**
     * 変更時間カラム名を取得する
     * 
     * @return
     */
    protected static String getColumn_UpdateTime() {
        return getColumns()[15];
    }

    /**
     * 人物記録情報を登録する
     * 
     * @return
     */
    public static boolean DBInsert(Context context, SQLiteDatabase db, RecordHistoryInfo objRecord) {
        String strFuncName = "DBInsert";
        
        boolean bSuccess = false;
        String strSQL = "";
        
        /** パラメータ位置インデックス */
        int nCounter = 1;
        SQLiteStatement stmt = null;
        
        try {
            // The creation date and time are written into the SQL text of the sequence-number
            // subquery, so each compiled statement fits only the record it was built for.
            strSQL = getSQLForInsert(objRecord.getCreateDT(), objRecord.getCreateHHmmss());
    
            stmt = db.compileStatement(strSQL);
    
            // The binds must follow the column order of getSQLForInsert, minus HISTORY_ID, whose
            // value comes from the subquery. That leaves 15 placeholders: index 1 is the create
            // date, 2 the create time and 3 the person id.
            stmt.bindLong(nCounter++, objRecord.getCreateDT());
            stmt.bindLong(nCounter++, objRecord.getCreateHHmmss());
            stmt.bindLong(nCounter++, objRecord.getPersonID());
            stmt.bindString(nCounter++, getStringForEdit(objRecord.getSubName()));
            stmt.bindString(nCounter++, getStringForEdit(objRecord.getName()));
            stmt.bindString(nCounter++, getStringForEdit(objRecord.getNotes()));
            // The boolean is stored as the integer 1 or 0. Both readers treat only the value 1 as
            // true.
            int nType = 0;
            if(objRecord.getTypeGrade()){
            	nType = 1;
            }
            stmt.bindLong(nCounter++, nType);
            stmt.bindString(nCounter++, getStringForEdit(objRecord.getRecordItemName()));
            stmt.bindString(nCounter++, getStringForEdit(objRecord.getRecordItemSubName()));
            stmt.bindString(nCounter++, getStringForEdit(objRecord.getDetail()));
            // Grade is bound even though the table gives it a default of -1, so the stored value
            // is always whatever the record holds.
            stmt.bindLong(nCounter++, objRecord.getGrade());
            stmt.bindString(nCounter++, getStringForEdit(objRecord.getPhotoFilePath()));
            stmt.bindString(nCounter++, getStringForEdit(objRecord.getVoiceFilePath()));
            stmt.bindLong(nCounter++, objRecord.getUpdateYYYYMMDD());
            stmt.bindLong(nCounter++, objRecord.getUpdateHHmmss());
            // A duplicate primary key or a NOT NULL violation throws here. The catch logs it,
            // bSuccess stays false, and the statement is still closed in the finally block.
            stmt.executeInsert();

            bSuccess = true;

        } catch (Exception ex) {
            LogEx.Error(DBRecordHistoryItemInfo.class, strFuncName, strSQL, ex);
        } finally {
            if (stmt != null) stmt.close();
        }

        return bSuccess;
    }

    /**
     * 最新の人物記録情報が変更された記録項目を取得する
     * 
     * @param db
     * @return
     */
    public static RecordHistoryInfo DBSelectForMostRecentRecordHistoryInfo(SQLiteDatabase db) {
        // Passing true makes the shared reader stop after the first row. Because of the sort
        // order, that row is the most recently updated one. An empty table gives null.
        ArrayList<RecordHistoryInfo> aryInfos = DBSelectForRecordHistoryInfos(db, true);

        if (aryInfos.size() > 0) {
            return aryInfos.get(0);
        }else{
            return null;
        }
    }
    
    /**
     * 人物記録情報が変更された記録項目一覧を取得する
     * 
     * @param db
     * @return
     */
    public static ArrayList<RecordHistoryInfo> DBSelectForRecordHistoryInfos(SQLiteDatabase db) {
        // Reads every row, sorted by getOrderBy, as a full list.
        return DBSelectForRecordHistoryInfos(db, false);
    }
    
    /**
     * 人物記録情報が変更された記録項目一覧を取得する
     * 
     * @param db
     * @param bRecentOnly   true：最新の人物記録情報を取得する場合。false：人物記録情報一覧を取得する場合。
     * @return
     */
    protected static ArrayList<RecordHistoryInfo> DBSelectForRecordHistoryInfos(SQLiteDatabase db, boolean bRecentOnly) {
        String strFuncName = "DBSelectForRecordHistoryInfos";
        Cursor c = null;

        ArrayList<RecordHistoryInfo> aryDatas = new ArrayList<RecordHistoryInfo>();

        try {
            String[] strColumns = getColumns();
            // A null selection means no WHERE clause, so every row in the table is read.
            String strSelection = null;
            String strOrder = getOrderBy();
            
            c = db.query(ST_TABLE_NAME, strColumns, strSelection, 
                         null, null, null, strOrder);
            

            // moveToFirst returns false on an empty result, so an empty table gives an empty list,
            // not null.
            if (c.moveToFirst()) {
                do {
                    // Values are read by column name through the DBBaseInfo helpers, so the order
                    // of these reads does not need to match the column array.
                    int nCreateDT = getInt(c, getColumn_CreateDT());
                    int nCreateTime = getInt(c, getColumn_CreateTime());
                    int nSysID = getInt(c, getColumn_SysID());
                    int nPersonID = getInt(c, getColumn_PersonID());
            		String strName = getString(c, getColumn_PersonName());
            		String strSubName = getString(c, getColumn_PersonSubName());
            		String strNotes = getString(c, getColumn_Notes());
            		
                     boolean bTypeGrade = false;
                     // Only TYPE = 1 turns into true. Any other stored integer reads as false.
                     if(getInt(c, getColumn_Type()) == 1){
                    	 bTypeGrade = true;
                     } 
            
            		String strRecordItemName = getString(c, getColumn_RecordItemName());
            		String strRecordItemSubName = getString(c, getColumn_RecordItemSubName());
            		String strDetail = getString(c, getColumn_Detail());
            		int    nGrade = getInt(c, getColumn_Grade());
            		String strPhotoFilePath = getString(c, getColumn_PhotoFilePath());
            		String strVoiceFilePath = getString(c, getColumn_VoiceFilePath());
            		
                    int nUpdateDT = getInt(c, getColumn_UpdateDT());
                    int nUpdateTime = getInt(c, getColumn_UpdateTime());
                    
                    RecordHistoryInfo objInfo = new RecordHistoryInfo();
                    // The argument order here is create date, create time, id, person id, then
                    // name before sub-name, which differs from the column order. It has to match
                    // SetParamForSelect.
                    objInfo.SetParamForSelect(nCreateDT, nCreateTime, nSysID, nPersonID, strName, strSubName, strNotes, 
                    						bTypeGrade, strRecordItemName, strRecordItemSubName, strDetail, nGrade,
                    						strPhotoFilePath, strVoiceFilePath, nUpdateDT, nUpdateTime);
                    
                    // The loop condition below checks bRecentOnly first. When it is true,
                    // moveToNext is never called and the loop ends after one row.
                    aryDatas.add(objInfo);
                } while (!bRecentOnly && c.moveToNext());
            }

        } catch (Exception ex) {
            LogEx.Error(DBRecordHistoryItemInfo.class, strFuncName, ex);
            // Rows added before the failure are discarded, so callers see either a complete list
            // or an empty one, never a partial list.
            aryDatas.clear();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return aryDatas;
    }
    
    /**
     * 人物記録情報を取得する
     * 
     * @param db
     * @param nCreateDT         作成日
     * @param nCreateTime       作成時間
     * @param nSysID            システムID
     * @return
     */
    public static RecordHistoryInfo DBSelectForRecordHistoryInfo(SQLiteDatabase db,
    												int nCreateDT, int nCreateTime, int nSysID) {
        // Looks up one row by its full primary key. The three integers are written straight into
        // the selection text, not passed as arguments.
        String strFuncName = "DBSelectForRecordHistoryInfo";
        RecordHistoryInfo objInfo = null;
        Cursor c = null;

        try {
            String[] strColumns = getColumns();
            String strSelection = getColumn_CreateDT() + "=" + String.valueOf(nCreateDT);
            strSelection += " AND " + getColumn_CreateTime() + "=" + String.valueOf(nCreateTime);
            strSelection += " AND " + getColumn_SysID() + "=" + String.valueOf(nSysID);
            
            String strOrder = getOrderBy();
            
            c = db.query(ST_TABLE_NAME, strColumns, strSelection, 
                         null, null, null, strOrder);
            

            // The key matches at most one row. If nothing matches, objInfo stays null and null is
            // returned. The loop keeps whatever the last row read was.
            if (c.moveToFirst()) {
                do {
                    // The key fields are not read back from the cursor; the method's own arguments
                    // are passed to SetParamForSelect, since the selection already forces them to
                    // be equal.
                    int nPersonID = getInt(c, getColumn_PersonID());
            		String strName = getString(c, getColumn_PersonName());
            		String strSubName = getString(c, getColumn_PersonSubName());
            		String strNotes = getString(c, getColumn_Notes());
            		
                     boolean bTypeGrade = false;
                     if(getInt(c, getColumn_Type()) == 1){
                    	 bTypeGrade = true;
                     } 
            
            		String strRecordItemName = getString(c, getColumn_RecordItemName());
            		String strRecordItemSubName = getString(c, getColumn_RecordItemSubName());
            		String strDetail = getString(c, getColumn_Detail());
            		int    nGrade = getInt(c, getColumn_Grade());
            		String strPhotoFilePath = getString(c, getColumn_PhotoFilePath());
            		String strVoiceFilePath = getString(c, getColumn_VoiceFilePath());
            		int nUpdateDT = getInt(c, getColumn_UpdateDT());
            		int nUpdateTime = getInt(c, getColumn_UpdateTime());
                    
                    objInfo = new RecordHistoryInfo();
                    objInfo.SetParamForSelect(nCreateDT, nCreateTime, nSysID, nPersonID, strName, strSubName, strNotes, 
                    						bTypeGrade, strRecordItemName, strRecordItemSubName, strDetail, nGrade,
                    						strPhotoFilePath, strVoiceFilePath, nUpdateDT, nUpdateTime);
                    
                } while (c.moveToNext());
            }

        } catch (Exception ex) {
            LogEx.Error(DBRecordHistoryItemInfo.class, strFuncName, ex);
            // Any failure makes the result null, even if a row had already been read.
            objInfo = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return objInfo;
    }
    
    /**
     * 人物記録情報のCreate Table情報を作成する
     * 
     * @return
     */
    protected static String getSQLForCreateTable() {
        // The three-part primary key lets many rows share a creation second, as long as HISTORY_ID
        // differs. NAME, RECORD_ITEM_SUB_NM, DETAIL and the two file paths may be null; GRADE
        // falls back to -1 when omitted.
        String strSQL = "create table " + ST_TABLE_NAME;
        strSQL += " (";
        strSQL += getColumn_CreateDT() + " integer not null, ";
        strSQL += getColumn_CreateTime() + " integer not null, ";
        strSQL += getColumn_SysID() + " integer not null, ";
        strSQL += getColumn_PersonID() + " integer not null, ";
        strSQL += getColumn_PersonSubName() + " text not null, ";
        strSQL += getColumn_PersonName() + " text, ";
        strSQL += getColumn_Notes() + " text not null, ";
        strSQL += getColumn_Type() + " integer not null, ";
        strSQL += getColumn_RecordItemName() + " text not null, ";
        strSQL += getColumn_RecordItemSubName() + " text, ";
        strSQL += getColumn_Detail() + " text, ";
        strSQL += getColumn_Grade() + " integer not null default -1, ";
        strSQL += getColumn_PhotoFilePath() + " text, ";
        strSQL += getColumn_VoiceFilePath() + " text, ";
        strSQL += getColumn_UpdateDT() + " integer not null, ";
        strSQL += getColumn_UpdateTime() + " integer not null, ";
        strSQL += "primary key(" + getColumn_CreateDT() + ", " + getColumn_CreateTime() + ", " + getColumn_SysID() + ")";
        strSQL += ")";
        
        return strSQL;
    }
    
    /**
     * システムIDのInsert用文字列を取得する。
     * 
     * @param nCreateDT     作成日
     * @param nCreateTime   作成時間
     * @return
     */
    protected static String getSQLForInsertSysID(int nCreateDT, int nCreateTime) {
        // Takes the highest HISTORY_ID already used for the same creation date and time and adds
        // 1. For example, existing ids 1 and 2 give 3. With no matching rows, max returns null,
        // ifnull turns it into 0, and the result is 1. Numbering therefore restarts for each
        // creation second.
        String strSQL = "(select ifnull(max(" + getColumn_SysID() + "), 0)+1"; 
        strSQL += " from " + ST_TABLE_NAME;
        strSQL += " where " + getColumn_CreateDT() + "=" + String.valueOf(nCreateDT);
        strSQL += " and " + getColumn_CreateTime() + "=" + String.valueOf(nCreateTime);
        strSQL += ")";
        
        return strSQL;    
    }

    /**
     * 人物記録情報のInsert文を取得する
     * 
     * @return
     */
    protected static String getSQLForInsert(int nCreateDT, int nCreateTime) {
        // The column list must stay in the same order as the values list below and the binds in
        // DBInsert.
        String strSQL = "insert into " + ST_TABLE_NAME;
        strSQL += " (";
        strSQL += getColumn_CreateDT();
        strSQL += ", ";
        strSQL += getColumn_CreateTime();
        strSQL += ", ";
        strSQL += getColumn_SysID();
        strSQL += ", ";
        strSQL += getColumn_PersonID();
        strSQL += ", ";
        strSQL += getColumn_PersonSubName();
        strSQL += ", ";
        strSQL += getColumn_PersonName();
        strSQL += ", ";
        strSQL += getColumn_Notes();
        strSQL += ", ";
        strSQL += getColumn_Type();
        strSQL += ", ";
        strSQL += getColumn_RecordItemName();
        strSQL += ", ";
        strSQL += getColumn_RecordItemSubName();
        strSQL += ", ";
        strSQL += getColumn_Detail();
        strSQL += ", ";
        strSQL += getColumn_Grade();
        strSQL += ", ";
        strSQL += getColumn_PhotoFilePath();
        strSQL += ", ";
        strSQL += getColumn_VoiceFilePath();
        strSQL += ", ";
        strSQL += getColumn_UpdateDT();
        strSQL += ", ";
        strSQL += getColumn_UpdateTime();
        strSQL += ") values(";
        // The third value is the parenthesised subquery, not a placeholder. That is why the bind
        // indexes in DBInsert skip HISTORY_ID.
        strSQL += "?, ?, " + getSQLForInsertSysID(nCreateDT, nCreateTime);
        strSQL += ", ?, ?, ?, ?, ?";
        strSQL += ", ?, ?, ?, ?, ?, ?, ?, ?";
        strSQL += ");";
        
        return strSQL;
    }
    
    /**
     * Where句を取得する (Delete / Update用)
     * 
     * @param objInfo
     * @return
     */
    protected static String getWhereForDeleteUpdate(RecordHistoryInfo objInfo) {
        // The key values are inlined as integers, so DBDelete and DBUpdate pass null for the where
        // arguments.
        String strSQL = getColumn_CreateDT() + "=" + String.valueOf(objInfo.getCreateDT());
        strSQL += " AND ";
        strSQL += getColumn_CreateTime() + "=" + String.valueOf(objInfo.getCreateHHmmss());
        strSQL += " AND ";
        strSQL += getColumn_SysID() + "=" + String.valueOf(objInfo.getSysID());

        return strSQL;
    }

    /**
     * Where句の引数を取得する (Delete / Update用)
     * 
     * @param objInfo
     * @return
     */
    protected static String[] getWhereArgsForDeleteUpdate(RecordHistoryInfo objInfo) {
        // Returns the same three key values as strings, in key-column order: create date, create
        // time, HISTORY_ID.
        String[] strArgs = new String[3];
        strArgs[0] = String.valueOf(objInfo.getCreateDT());
        strArgs[1] = String.valueOf(objInfo.getCreateHHmmss());
        strArgs[2] = String.valueOf(objInfo.getSysID());

        return strArgs;
    }

    /**
     * 人物記録情報を削除する
     * 
     * @param db
     * @param objInfo
     * @return
     */
    public static boolean DBDelete(SQLiteDatabase db, RecordHistoryInfo objInfo) {
        boolean bDelete = false;
        
        try {
            String strWhereCondition = getWhereForDeleteUpdate(objInfo);
            // The number of deleted rows is only logged. The method returns true even when no row
            // matched, so true means "no error", not "a row was removed".
            int nRet = db.delete(ST_TABLE_NAME, strWhereCondition, null);
            
            LogEx.Proc(DBRecordHistoryItemInfo.class, "DBDelete", "Delete count[" + String.valueOf(nRet) + "]");
            bDelete = true;
            
        } catch (Exception ex) {
            bDelete = false;
            LogEx.Error(DBRecordHistoryItemInfo.class, "DBDelete", ex);
        }
        
        return bDelete;
    }
    
    /**
     * 特定日より前の支出情報を削除するときの、Where句を取得する (Delete用)
     * 
     * @param nTargetYYYYMMDD
     * @return
     */
    protected static String getWhereForDeleteSpendingData(int nTargetYYYYMMDD) {
        // Uses a strict less-than. For a target value N, rows whose CREATE_YYYYMMDD is below N are
        // removed and rows equal to N are kept.
        String strSQL = getColumn_CreateDT() + "<" + String.valueOf(nTargetYYYYMMDD);
        
        return strSQL;
    }
    
    /**
     * 特定日より前の支出情報を削除する
     * 
     * @param db
     * @param nTargetYYYYMMDD
     * @return
     */
    public static boolean DBDeleteForSpendingData(SQLiteDatabase db, int nTargetYYYYMMDD) {
        boolean bDelete = false;
        
        try {
            String strWhereCondition = getWhereForDeleteSpendingData(nTargetYYYYMMDD);
            // Removes every row created before the target, whoever the person is. As with
            // DBDelete, true is returned even when zero rows were deleted.
            int nRet = db.delete(ST_TABLE_NAME, strWhereCondition, null);
            
            LogEx.Proc(DBRecordHistoryItemInfo.class, "DBDeleteForSpendingData", "Delete count[" + String.valueOf(nRet) + "]");
            bDelete = true;
            
        } catch (Exception ex) {
            bDelete = false;
            LogEx.Error(DBRecordHistoryItemInfo.class, "DBDeleteForSpendingData", ex);
        }
        
        return bDelete;
    }
    
    /**
     * データ変更時の値を文字列から整理する。
     * 
     * @param objInfo       記録履歴情報構造体
     * @param nUpdateDT     変更日
     * @param nUpdateTime   変更時間
     * @return
     */
    protected static ContentValues getParamForUpdate(RecordHistoryInfo objInfo,
                                                     int      nUpdateDT, int      nUpdateTime) {
        // Only detail, grade, the two file paths and the update stamp are written. The key, person
        // and record-item columns stay as they are. The update stamp comes from the caller, not
        // from objInfo.
        ContentValues objValue = new ContentValues();
        
        objValue.put(getColumn_Detail(), getStringForEdit(objInfo.getDetail()));
        objValue.put(getColumn_Grade(), objInfo.getGrade());
        objValue.put(getColumn_PhotoFilePath(), getStringForEdit(objInfo.getPhotoFilePath()));
        objValue.put(getColumn_VoiceFilePath(), getStringForEdit(objInfo.getVoiceFilePath()));
        objValue.put(getColumn_UpdateDT(), nUpdateDT);
        objValue.put(getColumn_UpdateTime(), nUpdateTime);
        return objValue;
    }

    /**
     * 人物記録情報を更新する
     * 
     * @param db
     * @param objInfo
     * @return
     */
    public static boolean DBUpdate(SQLiteDatabase db, RecordHistoryInfo objInfo) {
        // The update stamp is taken from the current time, outside the try block, as YYYYMMDD and
        // HHmmss integers. It is stored in place of the record's own update fields.
        DateInfo objDate = DateInfo.getDateInfoFromNow();
        int nUpdateDT = objDate.getYYYYMMDD();
        int nUpdateTime= objDate.getHHmmss();
        
        boolean bSuccess = false;
        
        try {
            ContentValues objValues = getParamForUpdate(objInfo, nUpdateDT, nUpdateTime);
            String strWhereCondition = getWhereForDeleteUpdate(objInfo);
            int nRet = db.update(ST_TABLE_NAME, objValues, strWhereCondition, null);

            // Success needs exactly one updated row. If the key matches nothing, the result is 0
            // and the method returns false with nothing logged.
            if (nRet == 1) {
                bSuccess = true;
            }
            
        } catch (Exception ex) {
            bSuccess = false;
            LogEx.Error(DBRecordHistoryItemInfo.class, "DBUpdate", ex);
        }

        return bSuccess;
    }
}
