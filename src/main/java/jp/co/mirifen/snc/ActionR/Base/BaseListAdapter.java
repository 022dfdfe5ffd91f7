/*
 * Base ArrayAdapter for list screens that keeps the context, the data list, the row layout id and
 * a LayoutInflater for subclasses to build rows. setBackgroundColor stripes rows by choosing one
 * of two color resources from the row position.
 */
package jp.co.mirifen.snc.ActionR.Base;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.R;

/*ListView用の基底クラス*/
public class BaseListAdapter extends ArrayAdapter {

	protected Context m_context = null;
	protected LayoutInflater m_inflater = null;

	protected ArrayList<?> m_items = null;
	protected int m_nTextViewResourceId = 0;

	@SuppressWarnings("unchecked")
	public BaseListAdapter(Context objContext, int nTextViewResourceId,
			ArrayList<?> lstData) {
		super(objContext, nTextViewResourceId, lstData);

		m_context = objContext;
		m_items = lstData;
		m_nTextViewResourceId = nTextViewResourceId;
		// The inflater comes from the system service so that subclasses can inflate rows from
		// m_nTextViewResourceId.
		m_inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//背景色の設定
	protected void setBackgroundColor(View view, int position){

		//色を設定
		if(position % 2 == 0) {
			// Positions 0, 2, 4 get lst_bg_odd and 1, 3, 5 get lst_bg_even. Each color resource is
			// read as a string and parsed, so it must be in a form Color.parseColor accepts, such
			// as #RRGGBB.
			view.setBackgroundColor(Color.parseColor(m_context.getString(R.color.lst_bg_odd)));

		}else{
			view.setBackgroundColor(Color.parseColor(m_context.getString(R.color.lst_bg_even)));
		}
	}
}
