/*
 * Lets the user pick a person, or nobody, before the reference menu. onCreate fills the list from
 * getPersonInfos through RecordPersonListAdapter and wires the no-selection button. A row click
 * and that button both go through SetNextPage. It starts ReferSelectTopMenuActivity with the
 * person's ID, or -1 for nobody, under that activity's ST_DISP_MODE key.
 */
package jp.co.mirifen.snc.ActionR.Refer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Record.List.RecordPersonListAdapter;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;

// 対象者選択画面
public class ReferSelectPersonActivity extends ReferBaseActivity {

	private ArrayList<PersonInfo> m_aryList = null; // 人物リスト
	private ListView m_lstView; // 人物選択リスト
	private RecordPersonListAdapter m_adapter = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルを非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.refer_selectperson);

		m_aryList = new ArrayList<PersonInfo>(); // 配列
		// Replaces the empty list made above with the base class's person list before InitList
		// builds the adapter.
		SetArrayListData();
		InitList();

		// 選択なしボタンの初期化
		Button btnNoSelect = (Button) this
				.findViewById(R.id.referselectperson_act_btn_noselect);
		btnNoSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnNoSelect_OnClick();
			}
		});
	}

	protected void SetArrayListData() {
		m_aryList = super.getPersonInfos();
	}

	protected void InitList() {
		m_lstView = (ListView) findViewById(R.id.referselectperson_act_list);
		
		m_adapter = new RecordPersonListAdapter(this, R.layout.record_person_list, m_aryList);
		m_lstView.setAdapter(m_adapter);

		m_lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView listView = (ListView) parent;
				PersonInfo item = (PersonInfo) listView.getItemAtPosition(position);
				if (item != null) {
					lstPerson_OnClick(item);
				}
			}
		});
	}

	// トップメニューへの遷移
	protected void SetNextPage(long nPersonID) {
		Intent intent = new Intent(this, ReferSelectTopMenuActivity.class);
		// The ID is sent as a long; -1 is the value the no-selection button sends.
		intent.putExtra(ReferSelectTopMenuActivity.ST_DISP_MODE, nPersonID);
		// No finish follows, so pressing back on the next screen returns here.
		startActivity(intent);
	}

	// 選択なしボタンクリック
	protected void btnNoSelect_OnClick() {
		SetNextPage(-1);
	}

	// 人物選択リストクリック
	protected void lstPerson_OnClick(PersonInfo item) {
		// Only the person's ID is passed on; this screen does not keep the selection.
		SetNextPage(item.getID());
	}
}
