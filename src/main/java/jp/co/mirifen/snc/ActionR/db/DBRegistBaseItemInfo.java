/*
 * Holds one title, sub-title and sort-number record for a named SQLite table, and provides static
 * helpers that build SQL for such tables and run selects and updates on them. SORT_NO is declared
 * the integer primary key, so it is the single key used for lookups and for matching rows in
 * DBUpdate. An instance is filled with SetParam and can be converted with getRecordInfo. DBUpdate
 * takes a list of such instances and writes each one's title and sub-title to the row with its
 * sort number. Errors are caught, logged through LogEx and turned into null or false.
 */
package jp.co.mirifen.snc.ActionR.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.DBBaseInfo;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;

public class DBRegistBaseItemInfo extends DBBaseInfo
{
    // レコードデータの実体
    protected String m_strTableName = "";
    protected String m_strTitle = "";
    protected String m_strSubTitle = "";
    /**
     * Holds -1 until SetParam is called.
     */
    protected int m_nSortNo = -1;

    public DBRegistBaseItemInfo(Context objContext, String strTableName)
    {
        super(objContext);
        m_strTableName = strTableName;
    }

    public RecordInfo getRecordInfo()
    {
        RecordInfo objInfo = new RecordInfo();
        // RecordInfo.SetParam takes the sort number first, unlike this class's SetParam, which
        // takes it last.
        objInfo.SetParam(m_nSortNo, m_strTitle, m_strSubTitle);
        return objInfo;
    }

    public void SetParam(String strTitle, String strSubTitle, int nSortNo)
    {
        m_strTitle = strTitle;
        m_strSubTitle = strSubTitle;
        m_nSortNo = nSortNo;
    }

    public static void DropTable(SQLiteDatabase objDB, String strTableName)
    {
        String strFuncName = "DropTable";
        // The table name comes from the caller here. An error such as a missing table is logged
        // and not rethrown.
        String strSQL = "Drop table " + strTableName;

        try
        {
            objDB.execSQL(strSQL);
        }
        catch(SQLException e)
        {
            LogEx.Error(DBRegistBaseItemInfo.class, strFuncName, strSQL, e);
        }
    }

    ////////////////////////////////////////////////
    //Getter
    ////////////////////////////////////////////////
    protected static String getOrderBy()
    {
        String strOrder = "";

        strOrder += getColumn_SortNo() + " ASC";

        return strOrder;
    }

    protected static String[] getColumns()
    {
        // The getColumn_ helpers read positions 0 to 2, so the order here fixes the meaning of
        // each helper.
        String strColumns[] =
                {
                        "TITLE",
                        "SUB_TITLE",
                        "SORT_NO"
                };

        return strColumns;
    }

    protected static String getColumn_Title()
    {
        return getColumns()[0];
    }

    protected static String getColumn_SubTitle()
    {
        return getColumns()[1];
    }

    protected static String getColumn_SortNo()
    {
        return getColumns()[2];
    }

    public String getTitle()
    {
        return m_strTitle;
    }
    public String getSubTitle()
    {
        return m_strSubTitle;
    }
    public int getSortNo()
    {
        return m_nSortNo;
    }

    public String getTableName()
    {
        return m_strTableName;
    }

    ////////////////////////////////////////////////////////
    //DB処理
    ////////////////////////////////////////////////////////
    protected String getSQLForCreateTable()
    {
        String strSQL;

        // Uses the instance's table name, e.g. "create table T (TITLE text not null, SUB_TITLE
        // text, SORT_NO integer primary key)"; TITLE rejects null and SORT_NO must be unique.
        strSQL = "create table " + m_strTableName;
        strSQL += " (";
        strSQL += getColumn_Title() + " text not null, ";
        strSQL += getColumn_SubTitle() + " text, ";
        strSQL += getColumn_SortNo() + " integer primary key)";

        return strSQL;
    }

    protected static String getSQLForInsert(String strTableName)
    {
        String strSQL;

        strSQL = "insert into " + strTableName;
        strSQL += " (";
        strSQL += getColumn_Title();
        strSQL += ", ";
        strSQL += getColumn_SubTitle();
        strSQL += ", ";
        strSQL += getColumn_SortNo();
        strSQL += ") values(";
        // The three placeholders follow TITLE, SUB_TITLE, SORT_NO, so any caller binding values
        // must use that order.
        strSQL += "?, ?, ?";
        strSQL += ");";

        return strSQL;
    }


    protected static RecordInfo DBSelectForRecordInfo(SQLiteDatabase objDB, String strTableName, int nTargetSortID)
    {
        String strFuncName = "DBSelectForRecordInfo";
        RecordInfo objInfo = null;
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
            // For example, sort number 3 gives "SORT_NO=3".
            strSelection += getColumn_SortNo() + "=" + String.valueOf(nTargetSortID);

            //ソート順設定
            strOrder = getOrderBy();

            objCursor = objDB.query(strTableName, strColumns, strSelection, null, null, null, strOrder);

            // SORT_NO is the primary key, so at most one row is read. The method returns null when
            // no row matches or an error occurs.
            if (objCursor.moveToFirst())
            {
                do
                {
                    int nSortNo = getInt(objCursor, getColumn_SortNo());
                    String strTitle = getString(objCursor, getColumn_Title());
                    String strSubTitle = getString(objCursor, getColumn_SubTitle());

                    objInfo = new RecordInfo();
                    objInfo.SetParam(nSortNo, strTitle, strSubTitle);
                } while (objCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            LogEx.Error(DBRegistBaseItemInfo.class, strFuncName, e);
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


    protected static String getWhereForDeleteUpdate()
    {
        String strSQL;

        strSQL = "";
        // The placeholder is filled from getWhereArgsForDeleteUpdate, e.g. sort number 3 gives the
        // argument array {"3"}.
        strSQL += getColumn_SortNo()
                + "=?";

        return strSQL;
    }

    protected static String[] getWhereArgsForDeleteUpdate(DBRegistBaseItemInfo objInfo)
    {
        String strArgs[] =
                {
                        String.valueOf(objInfo.getSortNo())
                };
        return strArgs;
    }

    protected static ContentValues getParamForUpdate(DBRegistBaseItemInfo objInfo)
    {
        ContentValues objValue = new ContentValues();

        // Only title and sub-title are written, so an update never changes the SORT_NO key it
        // matched on.
        objValue.put(getColumn_Title(), getStringForEdit(objInfo.getTitle()));
        objValue.put(getColumn_SubTitle(), getStringForEdit(objInfo.getSubTitle()));

        return objValue;
    }

    public static boolean DBUpdate(SQLiteDatabase objDB, String strTable, ArrayList<?> aryDatas)
    {
        String strWhereCondition;
        DBRegistBaseItemInfo objInfo;
        String[] strArgs;
        String strFuncName = "DBUpdate";

        try
        {
            // For an empty list the loop never runs and false is returned.
            boolean bSuccess = false;

            strWhereCondition = getWhereForDeleteUpdate();

            int nUpdateCount = 0;

            //取得したレコードを１件ずつ更新
            for(int nCount=0; nCount<aryDatas.size(); nCount++)
            {
                // An element that is not a DBRegistBaseItemInfo throws ClassCastException, which
                // the catch turns into false.
                objInfo = (DBRegistBaseItemInfo)aryDatas.get(nCount);

                ContentValues objValues = getParamForUpdate(objInfo);
                strArgs = getWhereArgsForDeleteUpdate(objInfo);

                nUpdateCount = objDB.update(strTable, objValues, strWhereCondition, strArgs);

                // 意図していない値がある場合はエラー
                // ※更新は複数行更新は行わない
                if (nUpdateCount != 1)
                {
                    // Returns at the first row whose update count is not exactly one, e.g. when no
                    // row has that sort number. Rows updated earlier in the loop keep their
                    // changes, because this method opens no transaction.
                    return false;
                }

                bSuccess = true;
            }

            return bSuccess;
        }
        catch (Exception e)
        {
            LogEx.Error(DBRegistBaseItemInfo.class, strFuncName, e);
            return false;
        }
    }

}
