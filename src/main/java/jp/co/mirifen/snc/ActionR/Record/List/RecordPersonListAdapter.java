/*
 * Shows each PersonInfo in a list row. getView reuses the recycled row or inflates the layout
 * given to the constructor, lets the base adapter colour it by position, then fills three labels:
 * a one-based row number, the person's sub name in bold, and the notes. ReferSelectPersonActivity
 * builds it over the list that getPersonInfos returns.
 */
package jp.co.mirifen.snc.ActionR.Record.List;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseListAdapter;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;

//項目Table
public class RecordPersonListAdapter extends BaseListAdapter {

	public RecordPersonListAdapter(Context context, int textViewResourceId,
			ArrayList<PersonInfo> items) {
		super(context, textViewResourceId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			// The layout is inflated only when no recycled view is passed in, so rows are reused
			// while scrolling.
			v = m_inflater.inflate(m_nTextViewResourceId, null);
		}

		super.setBackgroundColor(v, position);

		// A null entry skips all label updates, so a recycled row keeps the text it showed before.
		PersonInfo item = (PersonInfo) m_items.get(position);
		if (item != null) {
			TextView txtNo = (TextView) v
					.findViewById(R.id.recordpersonlist_adp_lbl_no);
			TextView txtSubName = (TextView) v
					.findViewById(R.id.recordpersonlist_adp_lbl_subname);
			txtSubName.setTypeface(Typeface.DEFAULT_BOLD);

			TextView text = (TextView) v
					.findViewById(R.id.recordpersonlist_adp_lbl_notes);

			if (txtNo != null) {
				// Row numbers start at one: position 0 shows "1" and position 4 shows "5".
				txtNo.setText(String.valueOf(position + 1));
			}

			if (txtSubName != null) {
				txtSubName.setText(item.getSubName());
			}
			if (text != null) {
				text.setText(item.getNotes());
			}
		}
		return v;
	}
}
