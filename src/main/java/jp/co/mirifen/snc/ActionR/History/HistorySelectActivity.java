/*
 * Shows the stored history entries in a list, opens a confirmation screen for an entry on a tap,
 * and asks whether to delete it on a long press. Both listeners record the tapped entry and its
 * position in m_objSelected and m_nSelectedIndex, and ClearSelectedList resets them. A delete
 * removes that remembered entry through the base activity and then from the adapter. When the
 * confirmation screen returns RESULT_OK and reports its own deletion, the same remembered entry is
 * dropped from the adapter. Either path finishes the activity once the adapter is empty.
 */
package jp.co.mirifen.snc.ActionR.History;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.History.List.HistorySelectListAdapter;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

/*****************************************************************/
/** 履歴選択Activity
 *****************************************************************/
public class HistorySelectActivity extends BaseActivity {

	/*****************************************************************/
	/** メンバ変数定義
	 *****************************************************************/

	private ListView m_lstView;								// リスト

	/**
	 * Holds the list the adapter is built from, which InitList passes to the adapter as it stands
	 * when InitList runs.
	 */
	private ArrayList<RecordHistoryInfo> m_aryList = null;	// リスト表示用データ

	/**
	 * Holds -1 while nothing is selected, otherwise the list position last tapped or long-pressed;
	 * reset by ClearSelectedList and after a successful delete.
	 */
	protected int m_nSelectedIndex = -1;				// 選択されたインデックス

	/**
	 * RemoveListData and onActivityResult both remove this exact object from the adapter, so it
	 * must still hold the tapped entry when they run; ClearSelectedList is called only after those
	 * removals.
	 */
	private RecordHistoryInfo m_objSelected = null;		// 選択されたデータ

	private HistorySelectListAdapter m_adapter = null;	// Adapter

	/*****************************************************************/
	/** 親のOnCreate()の代わりに使われるメソッド
	 * @param savedInstanceState 状態を保存するバンドルデータ
	 *****************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// レイアウト指定
		setContentView(R.layout.history_select);

		// メンバー変数の初期化
		m_nSelectedIndex = -1;
		m_aryList = new ArrayList<RecordHistoryInfo>();

		// 一覧表示用データの設定、表示
		SetArrayListData();
		// InitList must run after SetArrayListData because the adapter takes whatever m_aryList
		// holds at that moment.
		InitList();
	}

	/*****************************************************************/
	/** 一覧表示用データの設定
	 *****************************************************************/
	protected void SetArrayListData(){

		// Called from onCreate before the adapter exists and again from onActivityResult after the
		// confirmation screen returns.
		m_aryList = super.getRecordHistoryInfos();
	}

	/*****************************************************************/
	/** 一覧を初期化します
	 *****************************************************************/
	protected void InitList() {

		// ListView追加、データ表示
		// ListViewの取得
		m_lstView = (ListView) findViewById(R.id.historyselect_act_list);
		m_adapter = new HistorySelectListAdapter(this, R.layout.history_select_list, m_aryList);
		m_lstView.setAdapter(m_adapter);

		// Returning true consumes the long press, so the single-tap listener does not also open
		// the confirmation screen.
		m_lstView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {	// ロングクリック

			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {

				// 選択されたリストを未選択に
				ClearSelectedList();

				ListView listView = (ListView) parent;
				RecordHistoryInfo item = (RecordHistoryInfo) listView.getItemAtPosition(position);
				// A null item leaves the selection cleared and still consumes the press.
				if (item == null) {
					return true;
				}

				// タップされたリストを記録
				m_objSelected = item;
				m_nSelectedIndex = position;

				lstDelete_OnClick(item);

				return true;
			}
		});

		// A tap records the entry just as a long press does, then opens the confirmation screen
		// for it instead of the delete dialog.
		m_lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {		// シングルクリック

			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {

				// 選択されたリストを未選択に
				ClearSelectedList();

				ListView listView = (ListView) parent;
				RecordHistoryInfo item = (RecordHistoryInfo) listView.getItemAtPosition(position);
				if (item == null) {
					return;
				}

				// タップされたリストを記録
				m_objSelected = item;
				m_nSelectedIndex = position;

				lstSelected_OnClick(item);
			}
		});
	}

	/*****************************************************************/
	/** リストのアイテムを削除するか確認します
	 * @param item 選択されたデータ
	 *****************************************************************/
	protected void lstDelete_OnClick(RecordHistoryInfo item) {

		// Builds the dialog title as sub name, a fixed resource string, then the record item name.
		String strTitle = item.getSubName();
		strTitle += getString(R.string.history_msg_delete_title_add);
		strTitle += item.getRecordItemName();

		ShowRemoveYesNoDlg(strTitle);
	}

	/*****************************************************************/
	/** 選択中のデータを削除し、リストから除きます
	 *****************************************************************/
	private void RemoveListData() {

		// Only a successful store delete removes the entry from the adapter and resets the index;
		// on failure the selection fields keep their values.
		if (super.DeleteRecordHistoryInfo(m_objSelected)) {

			m_adapter.remove(m_objSelected);

			m_nSelectedIndex = -1;
		}
		// Checked whether or not the delete succeeded, so an empty list closes the screen either
		// way.
		if (m_adapter.getCount() == 0) {
			finish();
		}
	}

	/*****************************************************************/
	/** 確認ダイアログを表示します
	 *****************************************************************/
	protected void ShowRemoveYesNoDlg(String strTitle) {

		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(strTitle);
		dlg.setMessage(getString(R.string.history_msg_delete));
		// With cancel disabled the user must press a button: OK deletes the remembered entry,
		// Cancel only clears the selection.
		dlg.setCancelable(false);
		dlg.setPositiveButton(R.string.history_msg_delete_OK, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            	RemoveListData();
            }
        });
		dlg.setNegativeButton(R.string.history_msg_delete_Cancel, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            	ClearSelectedList();
            }
        });
		dlg.show();
	}

	/*****************************************************************/
	/** アイテムをクリックします
	 * @param item 選択されたデータ
	 *****************************************************************/
	protected void lstSelected_OnClick(RecordHistoryInfo item) {

		// Action Detail Activityを表示
		Intent it = new Intent(this, HistorySelectConfirmActivity.class);
		// The entry goes as a serializable extra under ST_DISP_MODE2, the key the confirmation
		// screen reads in its onCreate.
		it.putExtra(HistorySelectConfirmActivity.ST_DISP_MODE2, item);
		it.setAction(Intent.ACTION_VIEW);
		startActivityForResult(it, StaticValue.REQUEST_CODE_HISTORY_SELECT);
	}

	/*****************************************************************/
	/** 別Activity終了時に呼び出されるメソッド
	 * @param requestCode Activity起動時のReqCode
	 * @param resultCode 別Activityの結果(OK or Cancel)
	 * @param data 別Activityから返されるデータ
	 *****************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 別Activityから戻った場合のみ
		if (requestCode == StaticValue.REQUEST_CODE_HISTORY_SELECT && resultCode == RESULT_OK) {

			// データ再取得
			SetArrayListData();

			// The confirmation screen sets ST_DISP_MODE1 true only after deleting its record; the
			// adapter then removes m_objSelected, the object remembered on tap, not the returned
			// copy.
			if (data.getBooleanExtra(HistorySelectConfirmActivity.ST_DISP_MODE1, false)) {

				RecordHistoryInfo objData = (RecordHistoryInfo)data.getSerializableExtra(HistorySelectConfirmActivity.ST_DISP_MODE2);
				if (objData != null) {
					// 確認画面でDeleteされた場合
					m_adapter.remove(m_objSelected);

				}
			}

			// データ反映
			m_lstView.invalidateViews();

			// 選択済みデータ破棄
			ClearSelectedList();

			//　データが０になったら遷移
			if (m_adapter.getCount() == 0) {
				// An emptied list closes this screen.
				finish();
			}
		}
	}

	/*****************************************************************/
	/** 選択中のリストを未選択にします
	 *****************************************************************/
	protected void ClearSelectedList() {

		//　選択していたデータ破棄
		m_objSelected = null;
		m_nSelectedIndex = -1;
	}

}
