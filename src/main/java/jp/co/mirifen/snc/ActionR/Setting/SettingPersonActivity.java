package jp.co.mirifen.snc.ActionR.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Record.List.RecordPersonListAdapter;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;

/**
 * SettingPersonActivity class.
 * SettingPersonActivity <br>
 * クラス。 <br>
 */
public class SettingPersonActivity extends BaseActivity 
{
	/** Member 変数 */
	/** ＭａｉｎLayout */
	private ListView m_lstView;
	/** リスト表示に使用するArrayList */
	private ArrayList<PersonInfo>m_aryList 	= null;
	/** リスト表示に使用するアダプタ */
	private RecordPersonListAdapter m_adapter = null;
	
	/** 現在選択されている項目の画面上の位置 */
	private int m_nSelectedIndex = -1;
	
	/**
	 * onCreate method.
	 * onCreateメソッド <br>
	 * 画面のイベントハンドラ。 <br>
	 *
	 * @param 	savedInstanceState <Bundle> 				(i) 前の画面の状態
	 * @return 					なし
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Window features must be requested before setContentView.
        super.onCreate(savedInstanceState);
        // Title Barを非表示にする
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 画面のレイアウトとアクティビティーを紐付け
        setContentView(R.layout.record_personselect);
		// 現在選択している項目の画面上の表示項目インデックス初期値(-1:未設定)
		m_nSelectedIndex = -1;
		// リスト表示用のArrayListを初期化
		m_aryList = new ArrayList<PersonInfo>();
        // リスト表示のアダプターにデータをセットする。
		SetArrayListData();
        // リスト表示のアダプターを初期化
        InitList();
		// アクションボタン
		Button btnBack = super.EnableButton(R.id.recordpersonselect_act_btn_back, true);
		// ボタンクリックイベント実装
		btnBack.setOnClickListener(new OnClickListener()
		{
			/**
			 * OnClick Event method.
			 * OnClickイベント <br>
			 * Backボタンのクリックイベントハンドラ。 <br>
			 *
			 * @param view <View>			(i) オブジェクト
			 * @return 	なし
			 */
			public void onClick(View v)
			{
				btnBack_OnClick();
			}
		});
    }
    
	/**
	 * SetArrayListData method.
	 * SetArrayListDataメソッド <br>
	 * リスト表示のArrayListに共通領域のあるデータを移す。 <br>
	 *
	 * @param	なし
	 * @return 	なし
	 */
	protected void SetArrayListData()
	{
		// This replaces the empty list made in onCreate. It must run before InitList, which hands
		// m_aryList to the adapter.
		m_aryList = super.getPersonInfos();
	}

	/**
	 * InitList method.
	 * InitListメソッド <br>
	 * 画面のリストレイアウトの初期化処理。 <br>
	 *
	 * @param	なし
	 * @return 	なし
	 */
	protected void InitList()
	{
		// 画面レイアウトのリストビュー作成
		m_lstView = (ListView)findViewById(R.id.recordpersonselect_act_list);
		// 詳細表示のアダプターを定義
		m_adapter = new RecordPersonListAdapter(
				this,
				R.layout.record_person_list,
				m_aryList);
		
		m_lstView.setAdapter(m_adapter);
		m_lstView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			/**
			 * onItemLongClick method.
			 * onItemLongClickメソッド。 <br>
			 * リストを長押しした場合の処理。 <br>
			 *
			 * @param lv <ListView>				(i) 押された場合のオブジェクト
			 * @param view <View>				(i) 押された場合のオブジェクト詳細
			 * @param nPos <int>				(i) 押された項目の位置
			 * @param lId <long>				(i) (本来はＤＢ等のデータを選択する場合に項目のIDとして渡されるデータ)
			 * @return							true:処理済
			 */
            public boolean onItemLongClick( AdapterView<?> lv,
                                    View view,
                                    int nPos,
                                    long lId )
            {
        		// 選択状態クリア
        		ClearSelectedInfo();

        		// リストから選択項目を検出
                ListView listView = (ListView)lv;
                // Positions without a PersonInfo leave the selection cleared and show no dialog.
                PersonInfo item = (PersonInfo)listView.getItemAtPosition(nPos);
                if(item != null )
                {
					// 画面上の項目位置保存
                	m_nSelectedIndex = nPos;
                	// 削除確認を表示
                	lstPerson_OnClick(item);
                }
				// Returning true consumes the long press, so the plain click listener is not fired
				// as well. Both paths then do the same thing.
				return true;
            }
        });
		m_lstView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			/**
			 * onItemClick method.
			 * onItemClickメソッド。 <br>
			 * リストをクリックした場合の処理。 <br>
			 *
			 * @param lv <ListView>				(i) 押された場合のオブジェクト
			 * @param view <View>				(i) 押された場合のオブジェクト詳細
			 * @param nPos <int>				(i) 押された項目の位置
			 * @param lId <long>				(i) (本来はＤＢ等のデータを選択する場合に項目のIDとして渡されるデータ)
			 * @return							なし
			 */
            public void onItemClick( AdapterView<?> lv,
                                    View view,
                                    int nPos,
                                    long lId )
            {
        		// 選択状態クリア
        		ClearSelectedInfo();

        		// リストから選択項目を検出
                ListView listView = (ListView)lv;
                PersonInfo item = (PersonInfo)listView.getItemAtPosition(nPos);
                if(item != null )
                {
					// 画面上の項目位置保存
                	m_nSelectedIndex = nPos;
                	// 削除確認を表示
                	lstPerson_OnClick(item);
                }
            }
        });
	}

	/**
	 * btnBack_OnClick method.
	 * btnBack_OnClickメソッド <br>
	 * 戻るボタンの実装 <br>
	 *
	 * @param	なし
	 * @return 	なし
	 */
	protected void btnBack_OnClick()
	{
		finish();
	}
	/**
	 * lstPerson_OnClick method.
	 * lstPerson_OnClickメソッド <br>
	 * リストをクリックした場合の処理 <br>
	 *
	 * @param	item <PersonInfo>				(i) 選択された人物情報
	 * @return 	なし
	 */
	protected void lstPerson_OnClick(PersonInfo item)
	{
		// 削除確認
		ShowRemoveYesNoDlg(item.getSubName());
	}
	/**
	 * ClearSelectedInfo method.
	 * ClearSelectedInfoメソッド <br>
	 * 選択時に必要な項目を初期化。 <br>
	 *
	 * @param	なし
	 * @return 	なし
	 */
	protected void ClearSelectedInfo()
	{
		// -1 is the "nothing selected" value that RemoveListData checks.
		m_nSelectedIndex = -1;
	}
	/**
	 * RemoveListData method.
	 * RemoveListDataメソッド <br>
	 * リストから現在選択されている情報を外す <br>
	 *
	 * @param	なし
	 * @return 	なし
	 */
	protected void RemoveListData()
	{
		// The saved position is used directly as an adapter index, so it must count from the
		// adapter's first item. A value of -1 means nothing is selected and nothing is deleted.
		if(m_nSelectedIndex >= 0 )
		{	// 選択されている場合
			// リスト情報（画面）を取得
			PersonInfo objPerson = (PersonInfo)m_adapter.getItem(m_nSelectedIndex);
			// A null item ends here with the selection still set; the next click clears it. The
			// database delete comes before the adapter removal, so a failed delete leaves the list
			// unchanged.
			if(objPerson == null )
			{	// 該当が無い場合
				// 何もせず終了
				return;
			}
			// 人物情報をＤＢ削除
			if(super.DeletePersonInfo(objPerson) == true )
			{	// ＤＢ上から削除成功
				// 画面上からも削除
				m_adapter.remove(objPerson);
				// When the last entry is removed, the screen closes. The early return skips the
				// selection clear, which no longer matters once the activity is finishing.
				if(m_adapter.getCount() == 0 )
				{	// 変更後件数が０件の場合
					// 画面を閉じる
					finish();
					// 何もせず終了
					return;
				}
				
			}
			else
			{
				// エラーメッセージをポップアップする
				StaticCommon.ShowWarningDlg(this, getString(R.string.setting_delete_failed) );
			}
		}
		// 選択情報クリア
		ClearSelectedInfo();
	}
	/**
	 * ShowRemoveYesNoDlg method.
	 * ShowRemoveYesNoDlgメソッド <br>
	 * 削除選択ダイアログ表示 <br>
	 *
	 * @param	strTitle <String>				(i)タイトル
	 * @return 	なし
	 */
	protected void ShowRemoveYesNoDlg(String strTitle)
	{
		// The dialog is not cancelable, so every selection ends through a button. Yes deletes the
		// entry and clears the selection; No only clears it.
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		// タイトル設定
		dlg.setTitle(strTitle);
		// メッセージ設定
		dlg.setMessage(getString(R.string.message_SettingPerson_Remove));
		// 空白ボタン押下等でダイアログを消さない
		dlg.setCancelable(false);
		// Click YES
		dlg.setPositiveButton(getString(R.string.message_SettingPerson_OK), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// 削除処理実行
				RemoveListData();
			}
		});
		// Click NO
		dlg.setNegativeButton(getString(R.string.message_SettingPerson_Cancel), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// 情報を未選択に戻す
				ClearSelectedInfo();
			}
		});
		// 最後に表示
		dlg.show();
	}
}
