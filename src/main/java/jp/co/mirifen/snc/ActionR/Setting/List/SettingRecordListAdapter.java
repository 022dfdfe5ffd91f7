/*
 * Fills each row of a list of RecordInfo items: the row view is reused or inflated from the layout
 * resource given to the constructor, styled through the base class by position, and its two labels
 * get the item's title in bold and its subtitle. The items list, the inflater and the resource id
 * are held by the base class.
 */
package jp.co.mirifen.snc.ActionR.Setting.List;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseListAdapter;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;

/**
 * 設定画面の記録リスト用Adapterクラス
 */
public class SettingRecordListAdapter extends BaseListAdapter {
    
    /**
     * 標準の構築子
     * @param context Activityコンテキスト
     * @param textViewResourceId リソースID
     * @param items データリスト
     */
    public SettingRecordListAdapter(Context context ,int textViewResourceId, ArrayList<RecordInfo> items) {
        super(context, textViewResourceId, items);
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View view = convertView;
        if (view == null) {
            
            // Inflated with no parent, so the list does not supply layout parameters to the root;
            // this path runs only when no recycled view is offered.
            view = m_inflater.inflate(m_nTextViewResourceId, null);
        }
        // Called before the item check, so it is applied to every row, recycled or new, whatever
        // the item holds.
        super.setBackgroundColor(view, position);
        RecordInfo item = (RecordInfo) m_items.get(position);
        if (item != null) {
            
            TextView topText = (TextView) view.findViewById(R.id.settingrecordlist_adp_lbl_toptext);
            topText.setTypeface(Typeface.DEFAULT_BOLD);
            TextView bottomText = (TextView) view.findViewById(R.id.settingrecordlist_adp_lbl_bottomtext);
                
            // Missing labels are skipped; a null item leaves a recycled row showing its previous
            // texts.
            if (topText != null) {
                
                topText.setText(item.getTitle());
            }
            if (bottomText != null) {
            
                bottomText.setText(item.getSubTitle());
            }
        }
        return view;
    }
}
