/*
 * Binds each RecordHistoryInfo in the list to one row view. getView reuses or inflates the row
 * layout and lets the base class colour it by position. It then fills the serial number, subject
 * name, grade-prefixed item caption, update month-day-time and notes. Caption strings are read
 * from resources once in the constructor and shared by every row, so getView only concatenates
 * them.
 */
package jp.co.mirifen.snc.ActionR.History.List;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseListAdapter;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.DateInfo;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;

public class HistorySelectListAdapter  extends BaseListAdapter
{
	//履歴追加項目名称
	private String m_strCaptionAdd = "";
	/**
	 * Prefix chosen per row by getTypeGrade: m_strGrade2 when it is true, this one when it is
	 * false.
	 */
	private String m_strGrade1 = "";
	private String m_strGrade2 = "";
	//年月日時分
	private String m_strMonthCap = "";
	private String m_strDayCap = "";
	private String m_strTimeCap = "";
	
    /**
     * All six caption strings are looked up here, so later getView calls reuse them instead of
     * querying resources for every row.
     */
    public HistorySelectListAdapter(Context context, int textViewResourceId, ArrayList<RecordHistoryInfo> items)
    {
        super(context, textViewResourceId, items);
        //resources
        m_strGrade1 = context.getString(R.string.history_grade1);
        m_strGrade2 = context.getString(R.string.history_grade2);
        m_strMonthCap = context.getString(R.string.history_month);
        m_strDayCap = context.getString(R.string.history_day);
        m_strTimeCap = context.getString(R.string.history_time);
        m_strCaptionAdd = context.getString(R.string.history_caption);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is a row handed back by the list for reuse. The layout is inflated only when
        // it is null, so scrolling does not create a new view per item.
        View view = convertView;

        // 表示するアイテム
        if (view == null)
        {
            //レイアウトをviewに反映させる
            view = m_inflater.inflate(m_nTextViewResourceId, null);
        }

        // リストの色
        super.setBackgroundColor(view, position);

        //データに必要な分だけTextViewに入れていく
		RecordHistoryInfo item = (RecordHistoryInfo)m_items.get(position);
        if (item != null)
        {
        	//TextViewの情報をセット
            TextView txtNo = (TextView)view.findViewById(R.id.historyselectlist_adp_lbl_no);
            TextView txtSubName = (TextView)view.findViewById(R.id.historyselectlist_adp_lbl_subname);
            TextView txtType = (TextView)view.findViewById(R.id.historyselectlist_adp_lbl_type);
            TextView txtUpdateDatetime = (TextView)view.findViewById(R.id.historyselectlist_adp_lbl_datetime);
            TextView txtNotes = (TextView)view.findViewById(R.id.historyselectlist_adp_lbl_notes);
            
            //通し番号
        	if(null != txtNo)
        	{
        		// Positions are zero-based, so the first row shows "1".
        		txtNo.setText(String.valueOf(position + 1));
        	}
        	//科目略称
        	if(null != txtSubName)
        	{
        		txtSubName.setTypeface(Typeface.DEFAULT_BOLD);
        		txtSubName.setText(item.getSubName());
        	}
        	//項目名称
        	if(null != txtType)
        	{
        		// With getTypeGrade() true the text is m_strGrade2, then m_strCaptionAdd, then the
        		// record item name, in that order.
        		String strGrade = (item.getTypeGrade() ? m_strGrade2 : m_strGrade1);
        		String strCaption = strGrade + m_strCaptionAdd;
        		strCaption = strCaption + item.getRecordItemName();
        		txtType.setText(strCaption);
        	}
        	//更新日時
        	if(null != txtUpdateDatetime)
        	{
	    		// 日次の表示編集
	    		int nMonth = DateInfo.getMonth(item.getUpdateYYYYMMDD());
	    		int nDay = DateInfo.getDay(item.getUpdateYYYYMMDD());
	    		int nHour = DateInfo.getHour(item.getUpdateHHmmss());
	    		int nMinute = DateInfo.getMinute(item.getUpdateHHmmss());
	    		// 文字列結合
	    		String strDate = "";
	    		// Month and day are written as plain numbers, each followed by its caption. For
	    		// example, month 3 and day 7 give "3", the month caption, "7", the day caption.
	    		// Hour and minute instead go through StaticCommon.ZeroFormat with width 2 and are
	    		// joined by the time caption.
	    		strDate = strDate + String.valueOf(nMonth) + m_strMonthCap;
	    		strDate = strDate + String.valueOf(nDay) + m_strDayCap;
	    		strDate = strDate + StaticCommon.ZeroFormat(nHour, 2) + m_strTimeCap + StaticCommon.ZeroFormat(nMinute, 2);
        		txtUpdateDatetime.setText(strDate);
        	}
        	//メモ
        	if(null != txtNotes)
        	{
        		txtNotes.setText(item.getDetail());
        	}
        }
        // The row is returned even when the item is null, with only the background colour set
        // here.
        return view;
    }
}
