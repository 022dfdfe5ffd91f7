/*
 * Shows each RecordInfo in a menu row. getView reuses the recycled row or inflates the layout, has
 * the base adapter colour it by position, then puts the record's title in a bold label and its
 * subtitle in a second label. After the base constructor runs, the constructor sets the item list
 * and inflater itself. ReferSelectMenuActivity builds it over the grade or support item list.
 */
package jp.co.mirifen.snc.ActionR.Record.List;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseListAdapter;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;

//項目Table
public class RecordPersonMenuListAdapter extends BaseListAdapter {

	public RecordPersonMenuListAdapter(Context context,
			int textViewResourceId, ArrayList<RecordInfo> items) {
		super(context, textViewResourceId, items);

		// 初期化
		m_items = items;
		// Every getView call that gets no recycled view uses this inflater.
		m_inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			v = m_inflater.inflate(m_nTextViewResourceId, null);
		}

		super.setBackgroundColor(v, position);

		RecordInfo item = (RecordInfo) m_items.get(position);
		if (item != null) {
			TextView txtSubName = (TextView) v
					.findViewById(R.id.recordpersonmenulist_adp_lbl_subname);
			txtSubName.setTypeface(Typeface.DEFAULT_BOLD);

			TextView text = (TextView) v
					.findViewById(R.id.recordpersonlist_adp_lbl_notes);

			if (txtSubName != null) {
				txtSubName.setText(item.getTitle());
			}
			if (text != null) {
				// No row number is shown here; the subtitle goes into the notes label.
				text.setText(item.getSubTitle());
			}
		}
		return v;
	}
}
