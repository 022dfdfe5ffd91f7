/*
 * Shows three tabbed lists of record items (person, support and grade items) loaded from the
 * database, and lets the user edit or blank entries before saving them with the update button. A
 * tap stores the item and its position in that list's SelectedInfo and opens
 * SettingRecordSetActivity for a result. A long press asks whether to blank the entry. Both paths
 * end in SetListData, which swaps the selected entry for a new object flagged as edited. The
 * update button and the exit checks read those flags, and saving writes only flagged items and
 * then reloads all three lists from the database.
 */
package jp.co.mirifen.snc.ActionR.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Setting.List.SettingRecordListAdapter;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;
import jp.co.mirifen.snc.ActionR.data.SelectedInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;
import jp.co.mirifen.snc.ActionR.data.StaticValue;
import jp.co.mirifen.snc.ActionR.db.DBOpenHelper;
import jp.co.mirifen.snc.ActionR.db.DBRegistGradeItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRegistPersonItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRegistSupportItemInfo;

//＜クラス概要＞
// 記録項目の設定画面アクティビティ
//
/**
 * 記録項目の設定画面アクティビティ
 *
 */
public class SettingRecordActivity extends BaseActivity {

	/** ListView（記録後項目） */
	private ListView m_lstView1 = null;
	/** ListView（支援項目） */
	private ListView m_lstView2 = null;
	/** ListView（成績項目） */
	private ListView m_lstView3 = null;
	/** ArrayList（記録後項目） */
	private ArrayList<RecordInfo> m_aryList1 = null;
	/** ArrayList（支援項目） */
	private ArrayList<RecordInfo> m_aryList2 = null;
	/** ArrayList（成績項目） */
	private ArrayList<RecordInfo> m_aryList3 = null;
	/** 選択しているデータ情報(記録後項目) */
	private SelectedInfo m_objSelectedData1 = null;
	/** 選択しているデータ情報(支援項目) */
	private SelectedInfo m_objSelectedData2 = null;
	/** 選択しているデータ情報(成績項目) */
	private SelectedInfo m_objSelectedData3 = null;

	/**
	 * 記録項目の設定画面アクティビティ クリエイター
	 *
	 */
	public SettingRecordActivity() {

		super();
	}

	/**
	 * アクティビティ 作成
	 *
	 */
	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		// タイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setContentView comes after requestWindowFeature because Android does not allow window
		// features to be requested once content has been set.
		setContentView(R.layout.setting_record);

		// 宣言
		m_aryList1 = new ArrayList<RecordInfo>();
		m_aryList2 = new ArrayList<RecordInfo>();
		m_aryList3 = new ArrayList<RecordInfo>();
		// One SelectedInfo per list; SetListData acts only on a list whose SelectedInfo holds an
		// index of zero or more.
		m_objSelectedData1 = new SelectedInfo();
		m_objSelectedData2 = new SelectedInfo();
		m_objSelectedData3 = new SelectedInfo();

		// タブを生成
		TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before any tab is added when the TabHost is looked up by id rather than
		// hosted by a TabActivity.
		tabs.setup();

		// ArrayListデータセット(Database)
		SetArrayListData();

		// 記録後項目
		String strTabTitle = getString(R.string.tabSettingRecord_Person);
		// Each tab uses its title string as its tag; the three tabs follow the same order as lists
		// 1 to 3 and the mode numbers 1 to 3 passed to btnSet_OnClick.
		TabHost.TabSpec tab = tabs.newTabSpec(strTabTitle);
		tab.setIndicator(strTabTitle);
		tab.setContent(R.id.settingrecord_act_content1);
		tabs.addTab(tab);

		// 支援項目
		strTabTitle = getString(R.string.tabSettingRecord_Support);
		tab = tabs.newTabSpec(strTabTitle);
		tab.setIndicator(strTabTitle);
		tab.setContent(R.id.settingrecord_act_content2);
		tabs.addTab(tab);

		// 成績
		strTabTitle = getString(R.string.tabSettingRecord_Grade);
		tab = tabs.newTabSpec(strTabTitle);
		tab.setIndicator(strTabTitle);
		tab.setContent(R.id.settingrecord_act_content3);
		tabs.addTab(tab);

		// Tab 0 is the person item list.
		tabs.setCurrentTab(0);

		// The lists must already be loaded by SetArrayListData, because each InitList hands the
		// current list object to its adapter; calling these earlier would bind the empty lists
		// created above.
		InitList1();
		InitList2();
		InitList3();

		// 戻る
		Button btnBack = (Button)findViewById(R.id.settingrecord_act_btn_back);
		btnBack.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view){
				btnBack_OnClick();
			}
		});

		// 登録
		Button btnUpdate = (Button)findViewById(R.id.settingrecord_act_btn_update);
		btnUpdate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view){
				btnUpdate_OnClick();
			}
		});

	}

	/**
	 * リストビュー初期化(記録後項目)
	 *
	 */
	protected void InitList1() {

		// ListViewにArrayListの内容を設定
		m_lstView1 = (ListView) findViewById(R.id.settingrecord_act_list1);
		// The adapter draws its rows from m_aryList1; SetListData and btnUpdate_OnClick later
		// change those rows through the adapter's remove, insert, clear and addAll.
		m_adapter1 = new SettingRecordListAdapter(
			this,
			R.layout.setting_record_list,
			m_aryList1);
		m_lstView1.setAdapter(m_adapter1);

		// lstView1
		// ListView長押し
		m_lstView1.setOnItemLongClickListener(
			new
				AdapterView.OnItemLongClickListener(){

					// Clearing all three selections first leaves only this list's entry selected,
					// so a confirmed removal blanks the entry in this list alone.
					public boolean onItemLongClick(
							AdapterView<?> parent, View view, int position, long id){

						// 選択状態を解除する
						ClearSelectedInfo();

						// クリックされたListViewを取得する
						ListView listView = (ListView)parent;
						// クリックされたアイテムを取得
						RecordInfo item = (RecordInfo)listView.getItemAtPosition(position);
						// A null or blank item is ignored, so an entry that is already blank is
						// not offered for removal, but the press is still consumed.
						if(item != null && !item.IsBlank()) {	// 非ブランク

							// クリック時の情報を保持
							m_objSelectedData1.SetParam(position, item);

							// Yes/Noダイアログ表示
							ShowRemoveYesNoDlg(item.getTitle());

						}
						// Returning true consumes the long press, so the item click listener does
						// not also fire and open the edit screen.
						return (true);
					}
				}
		);

		// lstView1
		// ListViewのアイテムをクリックしたときの処理
		m_lstView1.setOnItemClickListener(
			new
				AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent, View view, int position, long id) {

						// クリックされたListViewを取得する
						ListView listView = (ListView)parent;
						// クリックされたアイテムを取得
						RecordInfo item = (RecordInfo)listView.getItemAtPosition(position);
						// Unlike the long press, a tap also works on blank entries, which is how
						// an empty slot gets filled; mode 1 makes the edit screen hide the
						// sub-item field.
						if(item != null) {	// 非空

							// クリック時の情報を保持
							m_objSelectedData1.SetParam(position, item);

							// 設定ボタン押下
							btnSet_OnClick(m_objSelectedData1, 1);
						}
					}
				}
		);

	}


	/**
	 * リストビュー初期化(支援項目)
	 *
	 */
	protected void InitList2() {

		// ListViewにArrayListの内容を設定
		m_lstView2 = (ListView) findViewById(R.id.settingrecord_act_list2);
		// Same wiring as InitList1 for the support list; a tap passes mode 2, which leaves the
		// sub-item field visible on the edit screen.
		m_adapter2 = new SettingRecordListAdapter(
			this,
			R.layout.setting_record_list,
			m_aryList2);
		m_lstView2.setAdapter(m_adapter2);

		// lstView2
		// ListView長押し
		m_lstView2.setOnItemLongClickListener(
			new
				AdapterView.OnItemLongClickListener(){

					public boolean onItemLongClick(
							AdapterView<?> parent, View view, int position, long id){

						// 選択状態を解除する
						ClearSelectedInfo();

						// クリックされたListViewを取得する
						ListView listView = (ListView)parent;
						// クリックされたアイテムを取得
						RecordInfo item = (RecordInfo)listView.getItemAtPosition(position);
						if(item != null && !item.IsBlank()) {	// 非ブランク

							// クリック時の情報を保持
							m_objSelectedData2.SetParam(position, item);

							// Yes/Noダイアログ表示
							ShowRemoveYesNoDlg(item.getTitle());
						}
						return (true);
					}
				}
		);

		// lstView2
		// ListViewのアイテムをクリックしたときの処理
		m_lstView2.setOnItemClickListener(
			new
				AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent, View view, int position, long id) {

						// クリックされたListViewを取得する
						ListView listView = (ListView)parent;
						// クリックされたアイテムを取得
						RecordInfo item = (RecordInfo)listView.getItemAtPosition(position);
						if(item != null) {	// 非空

							// クリック時の情報を保持
							m_objSelectedData2.SetParam(position, item);

							// 設定ボタン押下
							btnSet_OnClick(m_objSelectedData2, 2);
						}
					}
				}
		);

	}

	/**
	 * リストビュー初期化(成績項目)
	 *
	 */
	protected void InitList3() {

		// ListViewにArrayListの内容を設定
		m_lstView3 = (ListView) findViewById(R.id.settingrecord_act_list3);
		// Same wiring as InitList1 for the grade list; a tap passes mode 3, which also leaves the
		// sub-item field visible.
		m_adapter3 = new SettingRecordListAdapter(
			this,
			R.layout.setting_record_list,
			m_aryList3);
		m_lstView3.setAdapter(m_adapter3);

		// lstView3
		// ListView長押し
		m_lstView3.setOnItemLongClickListener(
			new
				AdapterView.OnItemLongClickListener(){

					public boolean onItemLongClick(
							AdapterView<?> parent, View view, int position, long id){

						// 選択状態を解除する
						ClearSelectedInfo();

						// クリックされたListViewを取得する
						ListView listView = (ListView)parent;
						// クリックされたアイテムを取得
						RecordInfo item = (RecordInfo)listView.getItemAtPosition(position);
						if(item != null && !item.IsBlank()) {	// 非ブランク

							// クリック時の情報を保持
							m_objSelectedData3.SetParam(position, item);

							// Yes/Noダイアログ表示
							ShowRemoveYesNoDlg(item.getTitle());
						}
						return (true);
					}
				}
		);

		// lstView3
		// ListViewのアイテムをクリックしたときの処理
		m_lstView3.setOnItemClickListener(
			new
				AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent, View view, int position, long id) {

						// クリックされたListViewを取得する
						ListView listView = (ListView)parent;
						// クリックされたアイテムを取得
						RecordInfo item = (RecordInfo)listView.getItemAtPosition(position);
						if(item != null) {	// 非空

							// クリック時の情報を保持
							m_objSelectedData3.SetParam(position, item);

							// 設定ボタン押下
							btnSet_OnClick(m_objSelectedData3, 3);
						}
					}
				}
		);

	}

	/**
	 * 選択データをクリアする
	 *
	 */
	protected void ClearSelectedInfo() {

		// All three are cleared together because SetListData applies the replacement to every list
		// that still holds a selection.
		m_objSelectedData1.Clear();
		m_objSelectedData2.Clear();
		m_objSelectedData3.Clear();

	}

	/**
	 * データを削除する
	 *
	 */
	protected void RemoveListData() {

		// 登録データをリセット
		SetListData(null);

	}

	/**
	 * データを設定する
	 *
	 */
	protected void SetListData(RecordInfo objInfo) {

		// A null argument, as passed by RemoveListData, becomes a new empty RecordInfo, so
		// removing an entry leaves a blank slot at the same position instead of shortening the
		// list.
		if(objInfo == null) {
			objInfo = new RecordInfo();
		}

		// 編集フラグ
		objInfo.setEdited(true);

		// データセット（記録後項目）
		if(m_objSelectedData1.getSelectedIndex() >= 0) {

			// Example: with entry 2 of the person list selected, the old object is removed from
			// the adapter, objInfo is inserted back at index 2, and index 2 of m_aryList1 is set.
			// Positions, and the positions saved later, therefore stay the same. objInfo has just
			// been flagged as edited, which is the flag that IsExistEdited and btnUpdate_OnClick
			// look for.
			RecordInfo itemOld = (RecordInfo)m_objSelectedData1.getSelectedObject();
			// リストからデータを削除
			m_adapter1.remove(itemOld);
			// リストにデータを挿入
			m_adapter1.insert(
					objInfo, m_objSelectedData1.getSelectedIndex());
			// arraylistにデータを設定
			m_aryList1.set(m_objSelectedData1.getSelectedIndex(), objInfo);

		}

		// データセット（支援項目）
		if(m_objSelectedData2.getSelectedIndex() >= 0) {

			RecordInfo itemOld = (RecordInfo)m_objSelectedData2.getSelectedObject();
			// リストからデータを削除
			m_adapter2.remove(itemOld);
			// リストにデータを挿入
			m_adapter2.insert(
					objInfo, m_objSelectedData2.getSelectedIndex());
			// arraylistにデータを設定
			m_aryList2.set(m_objSelectedData2.getSelectedIndex(), objInfo);

		}

		// データセット（成績項目）
		if(m_objSelectedData3.getSelectedIndex() >= 0) {

			RecordInfo itemOld = (RecordInfo)m_objSelectedData3.getSelectedObject();
			// リストからデータを削除
			m_adapter3.remove(itemOld);
			// リストにデータを挿入
			m_adapter3.insert(
					objInfo, m_objSelectedData3.getSelectedIndex());
			// arraylistにデータを設定
			m_aryList3.set(m_objSelectedData3.getSelectedIndex(), objInfo);

		}

		// 選択状態を解除する
		ClearSelectedInfo();

	}

	/**
	 * 削除の確認ダイアログ
	 *
	 * @param strTitle 表題
	 */
	protected void ShowRemoveYesNoDlg(String strTitle) {

		// The dialog cannot be cancelled, so one of its buttons always runs: yes blanks the
		// selected entry and no only drops the selection.
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(strTitle);
		dlg.setMessage(getString(R.string.message_Settingrecord_Remove1));
		dlg.setCancelable(false);
		// はい
		dlg.setPositiveButton(
			getString(R.string.message_Settingrecord_Remove_OK),
	        new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int whichButton) {
	        		RemoveListData();
	        	}
	        }
		);
		// いいえ
		dlg.setNegativeButton(
				getString(R.string.message_Settingrecord_Remove_Cancel),
	        new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int whichButton) {
	        		ClearSelectedInfo();
	        	}
	        }
		);
		dlg.show();

	}

	/**
	 * キーイベント
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean blnRet = true;

		switch (keyCode) {
		// When any entry is flagged as edited, the back key shows the exit confirmation and skips
		// the default handling, so the activity stays open until the user confirms.
		case KeyEvent.KEYCODE_BACK:
			// 編集されているか判定
			if(IsExistEdited()) {

				// 確認ダイアログ
				ShowConfirm();
				// 処理を中断する
				blnRet = false;

			} else {

				// 処理無し
				blnRet = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			blnRet = super.onKeyDown(keyCode, event);
			break;

		}

		return(blnRet);

	}

	/**
	 * 終了確認ダイアログ表示
	 * 
	 */
	protected void ShowConfirm(){
		
		// Confirming finishes the activity without saving, so edited entries are dropped;
		// cancelling only closes the dialog and keeps the edits.
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(getString(R.string.settingrecord_exitconfirm_title));
		dlg.setMessage(getString(R.string.settingrecord_exitconfirm_msg));
		dlg.setCancelable(false);

		dlg.setPositiveButton(
				getString(R.string.settingrecord_exitconfirm_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						// ダイアログを閉じる
						dia.dismiss();
						// アクティビティを終了する
						finish();
					}
				}
		);
		dlg.setNegativeButton(
				getString(R.string.settingrecord_exitconfirm_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						// ダイアログを閉じる
						dia.dismiss();
					}
				}
		);
		dlg.show();

	}

	/**
	 * ArrayListデータセット(Database)
	 *
	 */
	protected void SetArrayListData(){

		// helperを生成
		DBOpenHelper objHelp = new DBOpenHelper(this);
		// データベースを読込で取得
		SQLiteDatabase db = objHelp.getReadableDatabase();

		// Each select returns a new list that replaces the field. The database is closed in
		// finally, so it is released even when one of the selects throws.
		try {

			// 記録後項目
			m_aryList1 = DBRegistPersonItemInfo.DBSelectForRecordInfos(db, true);
			// 支援項目
			m_aryList2 = DBRegistSupportItemInfo.DBSelectForRecordInfos(db, true);
			// 成績項目
			m_aryList3 = DBRegistGradeItemInfo.DBSelectForRecordInfos(db, true);

		} finally {
			if (db != null) {
				// データベースクローズ
				db.close();
			}
		}

	}

	/**
	 * 戻るボタンクリック
	 *
	 */
	protected void btnBack_OnClick(){

		// 編集されているか判定
		if(IsExistEdited()) {

			// 確認ダイアログ
			ShowConfirm();

		} else {

			// 処理無し
			finish();
		}

	}

	/**
	 * 編集中のデータが存在するか判定
	 * 
	 * @return true:存在する, false:存在しない
	 * 
	 */
	protected boolean IsExistEdited() {

		// Returns true as soon as any entry in any of the three lists carries the edited flag;
		// empty lists count as unedited.
		boolean blnRet = false;

		// 記録後項目
		for(int i = 0; i < m_aryList1.size(); i++) {

			RecordInfo item = m_aryList1.get(i);
			if(item.getEdited() == true) {
				blnRet = true;
				break;
			}

		}

		// 支援項目
		for(int i = 0; i < m_aryList2.size(); i++) {

			RecordInfo item = m_aryList2.get(i);
			if(item.getEdited() == true) {
				blnRet = true;
				break;
			}

		}

		// 成績
		for(int i = 0; i < m_aryList3.size(); i++) {

			RecordInfo item = m_aryList3.get(i);
			if(item.getEdited() == true) {
				blnRet = true;
				break;
			}

		}

		return(blnRet);

	}

	/**
	 * 登録ボタンクリック
	 *
	 */
	protected void btnUpdate_OnClick(){

		// Only entries flagged as edited are collected, each with its position in its list as the
		// third SetParam argument. Example: with five person entries where entries 1 and 3 were
		// edited, arr1 gets two stores with positions 1 and 3, and the other three entries are not
		// written.
		ArrayList<DBRegistPersonItemInfo> arr1 = new ArrayList<DBRegistPersonItemInfo>();
		ArrayList<DBRegistSupportItemInfo> arr2 = new ArrayList<DBRegistSupportItemInfo>();
		ArrayList<DBRegistGradeItemInfo> arr3 = new ArrayList<DBRegistGradeItemInfo>();

		// 記録後項目
		for(int i = 0; i < m_aryList1.size(); i++) {

			RecordInfo item = m_aryList1.get(i);
			if(item.getEdited() == true) {

				DBRegistPersonItemInfo store
					= new DBRegistPersonItemInfo(this);
				store.SetParam(item.getTitle(), item.getSubTitle(), i);
				arr1.add(store);
			}

		}

		// 支援項目
		for(int i = 0; i < m_aryList2.size(); i++) {

			RecordInfo item = m_aryList2.get(i);
			if(item.getEdited() == true) {

				DBRegistSupportItemInfo store
					= new DBRegistSupportItemInfo(this);
				store.SetParam(item.getTitle(), item.getSubTitle(), i);
				arr2.add(store);
			}

		}

		// 成績項目
		for(int i = 0; i < m_aryList3.size(); i++) {

			RecordInfo item = m_aryList3.get(i);
			if(item.getEdited() == true) {

				DBRegistGradeItemInfo store
					= new DBRegistGradeItemInfo(this);
				store.SetParam(item.getTitle(), item.getSubTitle(), i);
				arr3.add(store);
			}

		}

		// When nothing is edited, no save, dialog or reload happens.
		if(arr1.size() != 0
		|| arr2.size() != 0
		|| arr3.size() != 0) {

			// The three batches go to the base-class save together, and a single boolean decides
			// whether the failure or the success message is shown.
			boolean bUpdate = super.UpdateItemInfo(arr1, arr2, arr3);

			// 更新可否に応じてメッセージを表示
			if(!bUpdate) {

				// 失敗
				StaticCommon.ShowWarningDlg(
						this, getString(R.string.setting_update_failed));
			} else {

				// 成功
				StaticCommon.ShowInfoDlg(
						this, getString(R.string.setting_update_success));
			}

			// データ再セット
			SetArrayListData();

			// The adapters show the reloaded lists
			m_adapter1.clear();
			// The database is reloaded whether or not the save succeeded. Each adapter is then
			// cleared and refilled from the fresh list, so its rows and the list field match the
			// stored data again.
			m_adapter1.addAll(m_aryList1);
			m_adapter2.clear();
			m_adapter2.addAll(m_aryList2);
			m_adapter3.clear();
			m_adapter3.addAll(m_aryList3);

			// ListView更新
			m_lstView1.invalidateViews();
			m_lstView2.invalidateViews();
			m_lstView3.invalidateViews();
		}

	}

	/**
	 * 設定ボタンクリック
	 *
	 * @param objData 対象データ
	 * @param nMode 表示モード
	 */
	protected void btnSet_OnClick(SelectedInfo objData, int nMode) {

		// インテントを定義
		Intent intent = new Intent(this, SettingRecordSetActivity.class);
		// The tapped item goes out under ST_DISP_MODE2 and the list number under ST_DISP_MODE1;
		// SettingRecordSetActivity returns the edited item under the same ST_DISP_MODE2 key.
		RecordInfo info = (RecordInfo)objData.getSelectedObject();
		// インテントにアクティビティで扱うデータを追加
		intent.putExtra(SettingRecordSetActivity.ST_DISP_MODE1, nMode);
		intent.putExtra(SettingRecordSetActivity.ST_DISP_MODE2, info);
		intent.setAction(Intent.ACTION_VIEW);
		// アクティビティを起動
		startActivityForResult(intent, StaticValue.REQUEST_CODE_SETTING_RECORD);

	}

	/**
	 * アクティビティ完了
	 *
	 */
	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {

		// 記録項目設定画面
		if(requestCode == StaticValue.REQUEST_CODE_SETTING_RECORD) {

			// On RESULT_OK the returned item replaces the entry at the position held in the tapped
			// list's SelectedInfo. The tap handlers leave that selection set until this point. Any
			// other result, such as a discard on the edit screen, changes nothing.
			if(resultCode == RESULT_OK) {

				// 記録項目を取得
				RecordInfo info
					= (RecordInfo)data.getSerializableExtra(
							SettingRecordSetActivity.ST_DISP_MODE2);

				// データセット
				SetListData(info);

			}
			// 選択状態を解除する（設定せずに戻った場合も）
			ClearSelectedInfo();
		}

	}

	/** リストアダプター */
	private SettingRecordListAdapter m_adapter1 = null;
	private SettingRecordListAdapter m_adapter2 = null;
	private SettingRecordListAdapter m_adapter3 = null;

}
