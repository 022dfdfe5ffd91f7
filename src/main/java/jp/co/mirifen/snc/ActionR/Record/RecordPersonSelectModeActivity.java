/*
 * Entry screen for recording one person, with a support button and a grade button, each shown
 * according to whether items of that kind exist, plus a back button. onCreate reads the person ID
 * from the intent, closes if no person matches it, and writes the header with the person's
 * nickname. Both item buttons go through btn_Click, which starts RecordPersonSelectMenuActivity
 * with the person ID and mode 0 for support or 1 for grade.
 */
package jp.co.mirifen.snc.ActionR.Record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;

/*
 * 記録を入力するボタン押下⇒個人別の記録入力・参照で遷移した画面
 */
public class RecordPersonSelectModeActivity extends BaseActivity {
	
	//ターゲットとなる園児ID
	protected long m_nTargetPersonID = -1;
	
	//遷移先
	private enum enNextPage{SELECT_SUPPORT,SELECT_GRADE};
	
	//対象ユーザIDキー
    public static String ST_DISP_MODE = "RecordPersonSelectMode_Mode";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.record_personselectmode);
        String strFuncName = "onCreate";
        
		//インテントの取得
		m_nTargetPersonID = -1;
        Intent intent = getIntent();
        // A missing intent or extra leaves the ID at -1, and the person lookup below then decides
        // whether the screen stays open.
        if(intent !=null){
            //個人ID取得
        	m_nTargetPersonID = intent.getLongExtra(ST_DISP_MODE, -1);
        }
       
		//ターゲットの個人情報取得
		PersonInfo objPerson = super.getPersonInfo(m_nTargetPersonID);
		if(objPerson==null){
			LogEx.Error(this,strFuncName,"no PersonInfo for"+String.valueOf(m_nTargetPersonID));
			finish();
			return;
		}
			       	

		// These two flags decide below, through ShowButton, whether each item button is shown.
		boolean bExistSupportItem = super.IsExistItemForSupport(false);
		boolean bExistGradeItem = super.IsExistItemForGrade(false);

		//ユーザのニックネーム取得し上部に表示
		String strName = objPerson.getSubName();
		//サブタイトル設定
		String strData;
		String strHead = getString(R.string.record_msg_input_head);
		String strTail = getString(R.string.record_msg_input_tail);
		String strMsg = getString(R.string.record_msg_input);
		strData = strHead + strName + strTail + strMsg;
		super.SetTextView(R.id.recordpersonselectmode_act_lbl_person, strData);


		//支援項目がない場合...非表示
		Button btnSupport = (Button) findViewById(R.id.recordpersonselectmode_act_btn_support);
		super.ShowButton(btnSupport, bExistSupportItem);
		btnSupport.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//支援項目押下
				btn_Click(enNextPage.SELECT_SUPPORT);
			}
		});

		//個人評価項目がない場合...非表示
		Button btnGrade = (Button) findViewById(R.id.recordpersonselectmode_act_btn_grade);
		super.ShowButton(btnGrade, bExistGradeItem);
		btnGrade.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//個人評価押下
				btn_Click(enNextPage.SELECT_GRADE);
			}
		});
		        
		//戻る
		Button btnBack = (Button) findViewById(R.id.recordpersonselectmode_act_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
	            finish();
			}
		});
       
    }
    
    /**
     * Maps the pressed button to the mode value RecordPersonSelectMenuActivity reads under
     * ST_DISP_MODE2; that screen closes for any value other than 0 or 1.
     */
    protected void btn_Click(enNextPage nMode){
    	
    	switch(nMode){
    	case SELECT_SUPPORT:
    		//次段はメニュー選択画面が開くようにする
			Intent it = new Intent(RecordPersonSelectModeActivity.this, RecordPersonSelectMenuActivity.class);
			// The person ID goes under ST_DISP_MODE1, which the menu screen reads with a -1
			// default.
			it.putExtra(RecordPersonSelectMenuActivity.ST_DISP_MODE1, m_nTargetPersonID);
			//支援項目モード
			it.putExtra(RecordPersonSelectMenuActivity.ST_DISP_MODE2, 0);
			startActivity(it);
			break;
    	case SELECT_GRADE:
    		//次段はメニュー選択画面が開くようにする
			Intent it2 = new Intent(RecordPersonSelectModeActivity.this, RecordPersonSelectMenuActivity.class);
			// Same as the support branch except for mode 1, which makes the menu screen load grade
			// items.
			it2.putExtra(RecordPersonSelectMenuActivity.ST_DISP_MODE1, m_nTargetPersonID);
			//評価モード
			it2.putExtra(RecordPersonSelectMenuActivity.ST_DISP_MODE2, 1);
			startActivity(it2);
    		break;
    	default:
    		//異常系
    		break;
    	}

    
    }

}
