/*
 * Main menu: each of five buttons calls btn_Click with its own MenuMode, and btn_Click runs that
 * mode's checks from BaseActivity before starting the matching screen. A failed check ends the
 * case with break, so nothing is started. Recording tries to resume with the person from the most
 * recent history record and falls back to person selection.
 */
package jp.co.mirifen.snc.ActionR;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.BaseInfo;
import jp.co.mirifen.snc.ActionR.History.HistorySelectActivity;
import jp.co.mirifen.snc.ActionR.Person.PersonBaseActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonConfirmActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonSelectActivity;
import jp.co.mirifen.snc.ActionR.Refer.ReferSelectPersonActivity;
import jp.co.mirifen.snc.ActionR.Setting.SettingMenuActivity;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;

public class MenuActivity extends BaseActivity {
	
	/**
	 * One value per menu button, mapped in onCreate from base_act_btn1 through base_act_btn5.
	 */
	enum MenuMode {
		INPUT_DETAIL,		// 記録＜部隊＞
		INPUT_PERSON,		// 部員情報入力
		REFER_HISTORY,		// 履歴参照
		REFER_DETAIL,		// 詳細参照
		SETTING				// 設定
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //タイトルバー削除
        setContentView(R.layout.main_menu);
        
		// EnableButton returns null for an id missing from main_menu, and setOnClickListener would
		// then throw.
		Button btnInputDetail = super.EnableButton(R.id.base_act_btn1, true); //ボタンを取得 
		btnInputDetail.setOnClickListener(new OnClickListener(){ 
		    public void onClick(View arg0) { 
		    	btn_Click(MenuMode.INPUT_DETAIL); 
		    } 
		});
		Button btnInputPerson = super.EnableButton(R.id.base_act_btn2, true); //ボタンを取得 
		btnInputPerson.setOnClickListener(new OnClickListener(){
		    public void onClick(View arg0) { 
		    	btn_Click(MenuMode.INPUT_PERSON); 
		    } 
		});
		Button btnReferHistory = super.EnableButton(R.id.base_act_btn3, true); //ボタンを取得 
		btnReferHistory.setOnClickListener(new OnClickListener(){ 
		    public void onClick(View arg0) { 
		    	btn_Click(MenuMode.REFER_HISTORY); 
		    } 
		});
		Button btnReferDetail = super.EnableButton(R.id.base_act_btn4, true); //ボタンを取得 
		btnReferDetail.setOnClickListener(new OnClickListener(){ 
		    public void onClick(View arg0) { 
		    	btn_Click(MenuMode.REFER_DETAIL); 
		    } 
		});
		Button btnSetting = super.EnableButton(R.id.base_act_btn5, true); //ボタンを取得 
		btnSetting.setOnClickListener(new OnClickListener(){ 
		    public void onClick(View arg0) { 
		    	btn_Click(MenuMode.SETTING); 
		    } 
		});
    }
    
    protected void btn_Click(MenuMode nMode) {
    	switch (nMode) {
    	case INPUT_DETAIL:
    		if (!super.IsExistMailInfo(true)) break;
    		if (!super.IsExistItemForSupportOrGrade(true)) break;
    		// Example: if the latest record holds person ID 7 and person 7 still exists, the
    		// confirm screen opens with 7 under ST_DISP_MODE and break skips selection. Otherwise
    		// selection opens only when IsExistPersonInfo(true) passes, and if it fails nothing
    		// opens.
    		RecordHistoryInfo objRecInfo = super.getMostRecentRecordHistoryInfo();
    		if (objRecInfo != null) {
    			long nPersonID = objRecInfo.getPersonID();
    			if (super.IsExistPersonInfo(nPersonID)) {
    	    		Intent it;
    	    		it = new Intent(this, RecordPersonConfirmActivity.class);
    	    		it.putExtra(RecordPersonConfirmActivity.ST_DISP_MODE, nPersonID);
    	    		startActivity(it);
    	    		break;
    			}
    		}
    		if (super.IsExistPersonInfo(true)) {
	    		Intent it;
	    		it = new Intent(this, RecordPersonSelectActivity.class);
	    		startActivity(it);
	    		break;
    		}
    		break;
    	case INPUT_PERSON:
    		if (!super.IsExistMailInfo(true)) break;
    		// BaseInfo's saved data under the ActionR_Person key is cleared before
    		// PersonBaseActivity starts.
    		BaseInfo objBase = new BaseInfo(this, "ActionR_Person");
    		objBase.clearSaveData();
    		// Switch cases share one scope, so the later cases reuse this variable and assign it
    		// before use.
    		Intent it;
    		it = new Intent(this, PersonBaseActivity.class);
    		startActivity(it);
    		break;
    	case REFER_HISTORY:
    		if (!super.IsExistMailInfo(true)) break;
    		if (!super.IsExistRecordHistoryInfo(true)) break;
    		it = new Intent(this, HistorySelectActivity.class);
    		startActivity(it);
    		break;
    	case REFER_DETAIL:
    		if (!super.IsExistMailInfo(true)) break;
    		it = new Intent(this, ReferSelectPersonActivity.class);
    		startActivity(it);
    		break;
    	case SETTING:
    		// Settings is the only mode with no precondition check.
    		it = new Intent(this, SettingMenuActivity.class);
    		startActivity(it);
    		break;
    	}
    }
}
