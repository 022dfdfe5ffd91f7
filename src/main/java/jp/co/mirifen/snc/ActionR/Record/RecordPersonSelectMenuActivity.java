/*
 * Lists the support items or the grade items for one person and, when an item is tapped, starts
 * the input screen. onCreate reads the mode (0 support, 1 grade) and the person ID from the
 * intent, and closes on a bad mode or an unknown person. It then writes the header, fills
 * m_aryList through SetArrayListData and binds the list in InitList. A tap passes the item to
 * lstSelectedItem_OnClick, which clears earlier RecordPersonInfo data and saves a new one holding
 * the person ID, the mode flag and the item ID. It then starts RecordPersonInputActivity with no
 * extras.
 */
package jp.co.mirifen.snc.ActionR.Record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Record.List.RecordPersonMenuListAdapter;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonInfo;

/*
 * 入力項目選択
 *　　　　　子供情報
 *　　　　　個人評価項目または支援項目（リスト）　（選択）
 *　　　　　←戻るボタン
 *
 *　ここからの流れ
 *　→（選択した段階で遷移）RecordPersonInputActivity
 */
public class RecordPersonSelectMenuActivity extends BaseActivity {
	//項目リスト
    private ArrayList<RecordInfo> m_aryList = null;
    //項目を表示するリストview
	private ListView m_lstView;
	//ターゲットとなる園児ID
	protected long m_nTargetPersonID = -1;	
	//リストAdapter
    private RecordPersonMenuListAdapter m_adapter = null;
	//評価？支援？
    private boolean m_bGrade = false;				//支援：false 評価：true
    
    //対象ユーザIDキー
    public static String ST_DISP_MODE1 = "RecordPersonSelectMenuActivity_Mode1";
 	//モードキー(支援：0 評価：1）
    public static String ST_DISP_MODE2 = "RecordPersonSelectMenuActivity_Mode2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set only after the no-title feature request, because Android rejects
        // feature requests once content exists.
        setContentView(R.layout.recref_selectmenu);
        String strFuncName ="onCreate";
        
        //支援：false 評価：true
        m_bGrade = false;
		//インテントデータ取得
        Intent intent = getIntent();
        // Without an intent neither the mode nor the person ID can be read, so the screen closes.
        if(intent==null){
			LogEx.Error(this,strFuncName,"no Intent");
			finish();
			return;
		}
        
        int nMode = -1;
        nMode = intent.getIntExtra(ST_DISP_MODE2, -1);
        // Mode 0 leaves m_bGrade false and 1 sets it true; any other value, including the -1
        // default when the extra is missing, logs for example range out for grade[-1] and closes
        // the screen.
        switch(nMode){
        case 0:
        	//支援モードのときはここでヌける
        	break;
        case 1:
        	m_bGrade = true;
        	break;
        default:
			LogEx.Error(this,strFuncName,"range out for grade["+String.valueOf(nMode)+"]");
			finish();
			return;
        }
        
        m_nTargetPersonID=-1;
		// A missing extra yields -1, which is passed to the person lookup below and closes the
		// screen if no person comes back.
		m_nTargetPersonID = intent.getLongExtra(ST_DISP_MODE1, -1);
		
		//ターゲットの個人情報取得
		PersonInfo objPerson = super.getPersonInfo(m_nTargetPersonID);
		if(objPerson==null){
			LogEx.Error(this,strFuncName,"no PersonInfo for"+String.valueOf(m_nTargetPersonID));
			finish();
			return;
		}
		//ユーザのニックネーム取得し上部に表示
		String strName = objPerson.getSubName();
		//サブタイトル設定
		String strData;
		String strHead = getString(R.string.record_msg_input_head);
		String strTail = getString(R.string.record_msg_input_tail);
		String strMsg = getString(R.string.record_msg_input);
		// The header reads head + nickname + tail + input message, the same prefix the grade
		// screen uses but without an item title.
		strData = strHead + strName + strTail + strMsg;
		super.SetTextView(R.id.recref_selectmenu_lbl_person, strData);
		super.SetTextView(R.id.recref_selectmenu_lbl_title, getString(R.string.record_title));
		super.SetTextView(R.id.recref_selectmenu_lbl_subtitle, getString(R.string.record_subtitle_select2));
					
		//リストの設定(dataサーチ⇒アダプタセット⇒リスト中選択時の処理セット)
		m_aryList = new ArrayList<RecordInfo>();
    	//データ
		SetArrayListData();
        //リスト関連処理
        InitList();
        
		//画面上の戻るボタン
		Button btnBack = (Button) findViewById(R.id.recref_selectmenu_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//戻る処理
				btnBack_OnClick();
			}
		});

		
    }
    
    /**
     * Replaces the empty list created in onCreate with the grade list or the support list; it must
     * run before InitList, which hands m_aryList to the adapter.
     */
    protected void SetArrayListData(){

    	//個人評価または支援項目を引っぱってくる
    	if(m_bGrade){
    		m_aryList = super.getGradeItemInfo();
    	} else {
    		m_aryList = super.getSupportItemInfo();
    	}
    }
    
	//初期リスト
    protected void InitList(){
		// ListView取得
		m_lstView = (ListView) findViewById(R.id.recref_selectmenu_list);
		
		// カスタムアダプターを生成
		m_adapter = new RecordPersonMenuListAdapter(
		    this,
		    R.layout.record_person_menulist,
		    m_aryList
		);
		// アダプター設定
		m_lstView.setAdapter(m_adapter);
		// リスト項目をクリックの時処理
		m_lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView listView = (ListView) parent;
				//リストの選択したオブジェクトを取得
				RecordInfo item = (RecordInfo) listView.getItemAtPosition(position);
				// Rows that yield no RecordInfo are ignored, so nothing is cleared or saved for
				// them.
				if(item!=null){
					lstSelectedItem_OnClick(item);
				}
			}
		});
    }
   
    
	//リストの項目をクリックした場合の処理
	protected void lstSelectedItem_OnClick(RecordInfo item){
		//既存のRecordPersonInfoのデータを削除
		RecordPersonInfo.ClearParam(this);
		
		//Intentに渡ってきた情報を保持
		//			（ターゲットPerson　、支援？　、項目のID)
		RecordPersonInfo info = new RecordPersonInfo(this,m_nTargetPersonID, m_bGrade, item.getID());
		//保存
		info.Save();
		
		//次の画面に処理を移すメソッド
		Intent it = new Intent(RecordPersonSelectMenuActivity.this,RecordPersonInputActivity.class);
		//アクティビティの起動
		startActivity(it);
	}

	//ボタン関連処理
    //戻るボタンクリック
	protected void btnBack_OnClick(){
		// This only closes the screen; RecordPersonInfo data saved by an earlier tap is left as it
		// is.
		finish();
	}
		   
}
