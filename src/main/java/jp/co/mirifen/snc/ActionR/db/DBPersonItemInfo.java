/*
 * Stores person records in one SQLite table and reads them back as PersonInfo objects. Every
 * statement is built from getColumns(), and the getColumn_ helpers index into its fixed positions,
 * so creating, inserting, selecting and deleting all agree on column names. DBInsert binds values
 * in the order getSQLForInsert lists the columns and leaves PERSON_ID for SQLite to assign. Both
 * select methods order rows by record date, then record time, then ID, and DBDelete matches on the
 * ID a PersonInfo carries. Each operation catches its own exceptions, logs them through LogEx and
 * reports failure as false, null or an empty list instead of throwing.
 */
package jp.co.mirifen.snc.ActionR.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.DBBaseInfo;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;

public class DBPersonItemInfo extends DBBaseInfo
{
    /**
     * Table name used by every statement in this class except the generic insert builder, which
     * takes it as an argument; because the field is static and not final, reassigning it would
     * redirect all of them at once.
     */
    protected static String ST_TABLE_NAME = "Dat_Person_Info_T";

    public DBPersonItemInfo(Context objContext)
    {
        super(objContext);
    }

    public static void DropTable(SQLiteDatabase objDB, String strTableName)
    {
        String strFuncName = "DropTable";
        String strSQL = "Drop table " + ST_TABLE_NAME;

        // A failure such as a missing table is logged in the catch and not rethrown, so the caller
        // cannot tell whether the drop happened.
        try
        {
            objDB.execSQL(strSQL);
        }
        catch(SQLException e)
        {
            LogEx.Error(DBPersonItemInfo.class, strFuncName, strSQL, e);
        }
    }


    ////////////////////////////////////////////////
    //Getter
    ////////////////////////////////////////////////

    protected static String getOrderBy()
    {
        // Produces "RECORD_YYYYMMDD ASC, RECORD_HHmmss ASC, PERSON_ID ASC", so rows saved at the
        // same date and time fall back to ID order.
        String strOrder = "";

        strOrder += getColumn_RecordDT() + " ASC, ";
        strOrder += getColumn_RecordHHmmss() + " ASC, ";
        strOrder += getColumn_Id() + " ASC";

        return strOrder;
    }

    protected static String[] getColumns()
    {
        // A new array is built on each call, so a caller that edits the returned array cannot
        // change the names later calls see. The getColumn_ helpers depend on these positions (0 =
        // PERSON_ID through 7 = RECORD_HHmmss), so reordering the entries changes every statement
        // built from them.
        String strColumns[] =
        {
                "PERSON_ID",
                "SUB_NAME",
                "NAME",
                "NOTES",
                "CREATE_YYYYMMDD",
                "CREATE_HHmmss",
                "RECORD_YYYYMMDD",
                "RECORD_HHmmss"
        };

        return strColumns;
    }

    protected static String getColumn_Id()
    {
        return getColumns()[0];
    }

    protected static String getColumn_SubName()
    {
        return getColumns()[1];
    }

    protected static String getColumn_Name()
    {
        return getColumns()[2];
    }

    protected static String getColumn_Notes()
    {
        return getColumns()[3];
    }

    protected static String getColumn_CreateDT()
    {
        return getColumns()[4];
    }

    protected static String getColumn_CreateHHmmss()
    {
        return getColumns()[5];
    }

    protected static String getColumn_RecordDT()
    {
        return getColumns()[6];
    }

    protected static String getColumn_RecordHHmmss()
    {
        return getColumns()[7];
    }

    ////////////////////////////////////////////////////////
    //DB処理
    ////////////////////////////////////////////////////////
    public static boolean DBInsert(Context objContext, SQLiteDatabase objDB, PersonInfo objPerson)
    {
        SQLiteStatement objStatement = null;
        String strSQL = "";
        boolean bSuccess = false;
        String strFuncName = "DBInsert";

        try
        {
            // The SQL lists SUB_NAME, NAME, NOTES, CREATE_YYYYMMDD, CREATE_HHmmss, RECORD_YYYYMMDD
            // and RECORD_HHmmss, which is why bind indices 1 to 7 below follow that order;
            // PERSON_ID is not bound, so SQLite assigns it through autoincrement.
            strSQL = getSQLForInsert(ST_TABLE_NAME);
            objStatement = objDB.compileStatement(strSQL);

            objStatement.bindString(1, getStringForEdit(objPerson.getSubName()));
            objStatement.bindString(2, getStringForEdit(objPerson.getName()));
            objStatement.bindString(3, getStringForEdit(objPerson.getNotes()));
            objStatement.bindLong(4, objPerson.getCreateDT());
            objStatement.bindLong(5, objPerson.getCreateHHmmss());
            objStatement.bindLong(6, objPerson.getRecordYYYYMMDD());
            objStatement.bindLong(7, objPerson.getRecordHHmmss());

            // Success is recorded only after executeInsert returns. Any exception from compiling,
            // binding or executing, such as a not-null constraint violation, lands in the catch
            // and yields false.
            objStatement.executeInsert();

            bSuccess = true;
        }
        catch (Exception e)
        {
            LogEx.Error(DBPersonItemInfo.class, strFuncName, strSQL, e);
            bSuccess = false;
        }
        finally
        {
            // Closing in finally releases the compiled statement on both the success and the
            // failure path.
            if (objStatement != null) objStatement.close();
        }

        return bSuccess;
    }

    public static PersonInfo DBSelectForPersonInfo(SQLiteDatabase objDB, long nTargetPersonID)
    {
        String strFuncName = "DBSelectForPersonInfo";
        PersonInfo objInfo = null;
        String[] strColumns;
        String strOrder;
        String strSelection;
        Cursor objCursor = null;

        try
        {
            //カラム定義取得
            strColumns = getColumns();

            //検索条件生成
            strSelection = "";
            // For example, ID 12 yields "PERSON_ID=12". The value is a long, so the concatenated
            // text holds only digits and an optional minus sign.
            strSelection += getColumn_Id() + "=" + String.valueOf(nTargetPersonID);

            //ソート順設定
            strOrder = getOrderBy();

            objCursor = objDB.query(ST_TABLE_NAME, strColumns, strSelection, null, null, null, strOrder);

            // PERSON_ID is the primary key, so at most one row matches, and the loop would keep
            // only the last row read anyway. When nothing matches, objInfo stays null, which is
            // the same result the catch gives on failure.
            if (objCursor.moveToFirst())
            {
                do
                {
                    //PersonID
                    int nID = getInt(objCursor, getColumn_Id());
                    String strName = getString(objCursor, getColumn_Name());
                    String strSubName = getString(objCursor, getColumn_SubName());
                    String strNotes = getString(objCursor, getColumn_Notes());
                    int nCreateDT = getInt(objCursor, getColumn_CreateDT());
                    int nCreateHHmmss = getInt(objCursor, getColumn_CreateHHmmss());
                    int nRecordDT = getInt(objCursor, getColumn_RecordDT());
                    int nRecordHHmmss = getInt(objCursor, getColumn_RecordHHmmss());

                    objInfo = new PersonInfo();
                    objInfo.SetParamForSelect(nID, strName,
                            strSubName, strNotes,
                            nCreateDT, nCreateHHmmss,
                            nRecordDT, nRecordHHmmss);
                } while (objCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            LogEx.Error(DBPersonItemInfo.class, strFuncName, e);
            objInfo = null;
        }
        finally
        {
            if (objCursor != null)
            {
                objCursor.close();
            }
        }

        return objInfo;
    }

    public static ArrayList<PersonInfo> DBSelectForPersonInfos(SQLiteDatabase objDB)
    {
        String strFuncName = "DBSelectForPersonInfos";
        ArrayList<PersonInfo> aryDatas = new ArrayList<PersonInfo>();
        String[] strColumns;
        String strOrder;
        String strSelection;
        Cursor objCursor = null;

        try
        {
            //カラム定義取得
            strColumns = getColumns();

            //検索条件生成
            strSelection = null;

            //ソート順設定
            strOrder = getOrderBy();

            // A null selection makes query return every row of the table, ordered by getOrderBy.
            objCursor = objDB.query(ST_TABLE_NAME, strColumns, strSelection, null, null, null, strOrder);

            // An empty table skips the loop and leaves aryDatas empty rather than null.
            if (objCursor.moveToFirst())
            {
                do
                {
                    //PersonID
                    int nID = getInt(objCursor, getColumn_Id());
                    String strName = getString(objCursor, getColumn_Name());
                    String strSubName = getString(objCursor, getColumn_SubName());
                    String strNotes = getString(objCursor, getColumn_Notes());
                    int nCreateDT = getInt(objCursor, getColumn_CreateDT());
                    int nCreateHHmmss = getInt(objCursor, getColumn_CreateHHmmss());
                    int nRecordDT = getInt(objCursor, getColumn_RecordDT());
                    int nRecordHHmmss = getInt(objCursor, getColumn_RecordHHmmss());

                    PersonInfo objInfo = new PersonInfo();
                    objInfo.SetParamForSelect(nID, strName,
                            strSubName, strNotes,
                            nCreateDT, nCreateHHmmss,
                            nRecordDT, nRecordHHmmss);

                    aryDatas.add(objInfo);

                } while (objCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            LogEx.Error(DBPersonItemInfo.class, strFuncName, e);
            // Clearing on error means callers get either every row or none, never a partial list;
            // the method never returns null.
            aryDatas.clear();
        }
        finally
        {
            if (objCursor != null)
            {
                objCursor.close();
            }
        }

        return aryDatas;
    }

    protected static String getSQLForCreateTable()
    {
        String strSQL;

        // Produces e.g. "create table Dat_Person_Info_T (PERSON_ID integer primary key
        // autoincrement, SUB_NAME text not null, NAME text, NOTES text not null, ...)". SUB_NAME
        // and NOTES reject null while NAME accepts it, and all four date and time columns are
        // required integers.
        strSQL = "create table " + ST_TABLE_NAME;
        strSQL += " (";
        strSQL += getColumn_Id()
                + " integer primary key autoincrement, ";
        strSQL += getColumn_SubName() + " text not null, ";
        strSQL += getColumn_Name() + " text, ";
        strSQL += getColumn_Notes() + " text not null, ";
        strSQL += getColumn_CreateDT() + " integer not null, ";
        strSQL += getColumn_CreateHHmmss() + " integer not null, ";
        strSQL += getColumn_RecordDT() + " integer not null, ";
        strSQL += getColumn_RecordHHmmss() + " integer not null ";
        strSQL += ")";

        return strSQL;
    }

    protected static String getSQLForInsert(String strTableName)
    {
        String strSQL;

        strSQL = "insert into " + strTableName;
        strSQL += " (";
        strSQL += getColumn_SubName();
        strSQL += ", ";
        strSQL += getColumn_Name();
        strSQL += ", ";
        strSQL += getColumn_Notes();
        strSQL += ", ";
        strSQL += getColumn_CreateDT();
        strSQL += ", ";
        strSQL += getColumn_CreateHHmmss();
        strSQL += ", ";
        strSQL += getColumn_RecordDT();
        strSQL += ", ";
        strSQL += getColumn_RecordHHmmss();
        strSQL += ") values(";
        // There are seven placeholders, one per listed column, matching the seven binds in
        // DBInsert; adding a column means updating both places.
        strSQL += "?, ?, ?, ?, ?, ?, ?";
        strSQL += ");";

        return strSQL;
    }

    protected static String getWhereForDeleteUpdate(PersonInfo objInfo)
    {
        String strSQL;

        strSQL = "";
        // Only the ID is used, e.g. getID() of 7 gives "PERSON_ID=7"; other fields of objInfo do
        // not affect which row is targeted.
        strSQL += getColumn_Id() + "=" + String.valueOf(objInfo.getID());

        return strSQL;
    }

    public static boolean DBDelete(SQLiteDatabase objDB, PersonInfo objInfo)
    {
        boolean bDelete;
        String strTable = ST_TABLE_NAME;
        String strWhereCondition;
        String strFuncName = "DBDelete";

        try
        {
            //削除条件
            strWhereCondition = getWhereForDeleteUpdate(objInfo);

            //削除実行
            int nResult = objDB.delete(strTable, strWhereCondition, null);
            // The deleted-row count is only logged, so the method returns true whenever delete
            // does not throw, including when no row matched.
            Log.v("DBDelete", String.valueOf(nResult));

            bDelete = true;
        }
        catch(Exception e)
        {
            LogEx.Error(DBPersonItemInfo.class, strFuncName, e);
            bDelete = false;
        }

        return bDelete;
    }

}
