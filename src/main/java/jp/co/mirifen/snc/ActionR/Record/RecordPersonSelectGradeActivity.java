/*
 * Lets the user pick one of four grades (good, normal, problem, none) for a person and a record
 * item, then hands off to the confirm screen. onCreate builds a RecordPersonInfo from the activity
 * context alone. It resolves the person and item either by ID lookup (normal entry) or from that
 * object's update data (redo mode), writes the subtitle, highlights the grade already stored and
 * wires the buttons. Each grade button goes through btn_Click, which highlights the chosen layout
 * via SelectedLayout, stores the grade in m_objRecordInfo and starts
 * RecordPersonRecConfirmActivity for a result. onActivityResult closes this screen when that
 * confirm screen returns anything but RESULT_OK.
 */
package jp.co.mirifen.snc.ActionR.Record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonForUpdateInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonInfo;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

//評価入力画面
public class RecordPersonSelectGradeActivity extends BaseActivity {
	
	//前画面から引き継ぐデータ
	protected RecordPersonInfo m_objRecordInfo = null;
	/**
	 * The four highlightable grade layouts stay null until SelectedLayout runs with bInit true, so
	 * the one-argument overload must not run before onCreate has made that call.
	 */
	protected LinearLayout 	m_objLayoutGood = null;			//グッド
	protected LinearLayout 	m_objLayoutNormal = null;		//普　通
	protected LinearLayout 	m_objLayoutProblem = null;		//プロブレム
	protected LinearLayout 	m_objLayoutNoGrade = null;		//評価なし

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but before setContentView, because Android throws if a
        // window feature is requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.record_personselectgrade);
        String strFuncName = "onCreate";
		
		//初期化処理
        m_objRecordInfo = new RecordPersonInfo(this);
        
        PersonInfo objPerson = null;
        RecordInfo objRec = null;
        // A non-null update object selects redo mode, where the person and item are built from
        // stored data instead of being looked up by ID.
        RecordPersonForUpdateInfo objUpdateData = m_objRecordInfo.getDataObjectForUpdate();
        if(objUpdateData == null){
	        // On normal entry the person and the item must both resolve by ID; otherwise the error
	        // is logged and the screen closes before any button is wired.
	        objPerson = super.getPersonInfo(m_objRecordInfo.getTargetPersonID());
	        if(objPerson == null){
				LogEx.Error(this, strFuncName, "no PersonInfo for"+String.valueOf(m_objRecordInfo.getTargetPersonID()));
				finish();
				return;	       	
	        }
	
			// IsGrade picks the table the record ID is resolved in: support items when false,
			// grade items when true.
			if(!m_objRecordInfo.IsGrade()){
				//支援項目からたどってみる
				objRec = super.getSupportItemInfo(m_objRecordInfo.getRecordID());
			} else {
				//個人評価項目からたどってみる
				objRec = super.getGradeItemInfo(m_objRecordInfo.getRecordID());
			}
			if(objRec == null){
				LogEx.Error(this, strFuncName, "no RecordInfo for"+String.valueOf(m_objRecordInfo.getRecordID()));
				finish();
				return;	       	
			}
			super.SetTextView(R.id.recordpersonselectgrade_act_lbl_title, R.string.record_title);
        } else {
        	//「やりなおし」モード
        	objPerson = new PersonInfo();
        	String strPersonName = objUpdateData.getPersonName();
        	String strPersonSubName = objUpdateData.getPersonSubName();
        	String strPersonNotes = objUpdateData.getPersonNotes();
        	// The placeholder person gets ID -1 and -1 for the remaining numeric fields, since
        	// only its name fields feed this screen.
        	objPerson.SetParamForSelect(-1L, strPersonName, strPersonSubName, strPersonNotes, -1, -1, -1, -1);
        	
        	objRec = new RecordInfo();
        	String strTitle = objUpdateData.getRecordItemName();
        	String strSubTitle = objUpdateData.getRecordItemSubName();        	
        	// Only the title of this placeholder item is used below, in the subtitle, so its ID is
        	// left at -1.
        	objRec.SetParam(-1, strTitle, strSubTitle);
			// The edit variant of the title marks redo mode, as opposed to record_title on normal
			// entry.
			super.SetTextView(R.id.recordpersonselectgrade_act_lbl_title, R.string.record_title_edt);        
        }
		
		//ボタン（評価の選択レイアウト）取得
		SelectedLayout(m_objRecordInfo.getSelectGrade(),true);
	
	
		//ユーザのニックネーム取得
		String strName = objPerson.getSubName();
	
		//サブタイトル設定
		String strData;
		// The subtitle joins head, nickname, tail, the add message and the item title in that
		// order; a nickname Ken and an item Reading give head + "Ken" + tail + message +
		// "Reading".
		String strHead = getString(R.string.record_msg_input_head);
		String strTail = getString(R.string.record_msg_input_tail);
		String strMsg = getString(R.string.record_msg_add);
		strData = strHead + strName + strTail + strMsg + objRec.getTitle();
		super.SetTextView(R.id.recordpersonselectgrade_act_lbl_subtitle, strData);
	
		
		//画面上の戻るボタン
		Button btnBack = super.EnableButton(R.id.recordpersonselectgrade_act_btn_back, true);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//戻る
				finish();
			}
		});
	
    	//レイアウト上のイベント処理
    	//グッド
		Button btnGood = super.EnableButton(R.id.recordpersonselectgrade_act_btn_good,true);
		btnGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//評価選択
				btn_Click(RecordPersonInfo.enSelectGrade.GOOD);
			}
		});
    
    	//普通
		Button btnNormal = super.EnableButton(R.id.recordpersonselectgrade_act_btn_normal,true);
		btnNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//評価選択
				btn_Click(RecordPersonInfo.enSelectGrade.NORMAL);
			}
		});
    
    	//プローブレム
		Button btnProblem = super.EnableButton(R.id.recordpersonselectgrade_act_btn_problem,true);
		btnProblem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//評価選択
				btn_Click(RecordPersonInfo.enSelectGrade.PROBLEM);
			}
		});
    
    	//評価なし
		Button btnNoGrade = super.EnableButton(R.id.recordpersonselectgrade_act_btn_nograde,true);
		btnNoGrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//評価選択
				btn_Click(RecordPersonInfo.enSelectGrade.NO_GRADE);
			}
		});
		

	}
    
    //レイアウト選択処理（オーバーロード）
    //第２引数が無いときはm_objLayoutGoodなどの属性を参照する
    protected void SelectedLayout(RecordPersonInfo.enSelectGrade nGrade){
    	// For later clicks this reuses the layouts cached by the initial call rather than looking
    	// them up again.
    	SelectedLayout(nGrade,false);
    }
    
	//レイアウト選択処理（オーバーロード本体）
    //bInit 初回処理の場合はtrue
    protected void SelectedLayout(RecordPersonInfo.enSelectGrade nGrade, boolean bInit){
		
		// The first call looks up each layout with SelectedLinearLayout(id, false) and caches it
		// in its field; later calls pass false to the four cached layouts. Either way the switch
		// below then passes true for the one matching nGrade.
		if(bInit){
			// レイアウト取得.
			m_objLayoutGood = super.SelectedLinearLayout(R.id.recordpersonselectgrade_act_layout_good,false);
			m_objLayoutNormal = super.SelectedLinearLayout(R.id.recordpersonselectgrade_act_layout_normal,false);
			m_objLayoutProblem= super.SelectedLinearLayout(R.id.recordpersonselectgrade_act_layout_problem,false);
			m_objLayoutNoGrade = super.SelectedLinearLayout(R.id.recordpersonselectgrade_act_layout_nograde,false);
		} else {
			super.SelectedLinearLayout(m_objLayoutGood,false);
			super.SelectedLinearLayout(m_objLayoutNormal,false);
			super.SelectedLinearLayout(m_objLayoutProblem,false);
			super.SelectedLinearLayout(m_objLayoutNoGrade,false);
		}
		
		//nGrade処理
		switch(nGrade){
		case GOOD:
			super.SelectedLinearLayout(m_objLayoutGood,true);			
			break;
		case NORMAL:
			super.SelectedLinearLayout(m_objLayoutNormal,true);
			break;
		case PROBLEM:
			super.SelectedLinearLayout(m_objLayoutProblem,true);
			break;
		case NO_GRADE:
			super.SelectedLinearLayout(m_objLayoutNoGrade,true);
			break;
		// NO_SELECT, or any other value, leaves all four layouts in the false state.
		default:
			//未選択
			break;
		}	
	}

   
	//次の画面に処理を移すメソッド(RecordPersonRecConfirmに移す）
	protected void btnNext_OnClick(){
		//RecordPersonRecConfirmActivityを呼出す
		Intent it = new Intent(RecordPersonSelectGradeActivity.this,RecordPersonRecConfirmActivity.class);
		//アクションを設定する
		it.setAction(Intent.ACTION_VIEW);
		//アクティビティの起動
		startActivityForResult(it,StaticValue.REQUEST_CODE_RECONFIRM_DATA);
	}
   
    //評価ボタン押下時の処理
    protected void btn_Click(RecordPersonInfo.enSelectGrade nBtn){
    	// Only the four grade values pass through unchanged; anything else becomes NO_SELECT
    	// before it is shown or stored.
    	switch(nBtn){
    	case	GOOD:
		case	NORMAL:		
		case	PROBLEM:	
		case	NO_GRADE:
    		break;
    	default:
    		nBtn = RecordPersonInfo.enSelectGrade.NO_SELECT;
    		break;
    	}

    	//レイアウト選択処理
		SelectedLayout(nBtn);


		// The grade is stored before the confirm screen starts, so m_objRecordInfo already holds
		// the choice when that screen opens.
		m_objRecordInfo.SetGrade(nBtn);
		

		//次の画面に処理を移すメソッド
		btnNext_OnClick();
    
    }


	//onActivityResultイベント処理.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any result other than RESULT_OK from the confirm screen, such as RESULT_CANCELED, closes
		// this screen too. Other request codes, and an OK result, go to the base class.
		if(requestCode == StaticValue.REQUEST_CODE_RECONFIRM_DATA && resultCode != RESULT_OK){
			finish();
		} else {
			//基底処理.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
