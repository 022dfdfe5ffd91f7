/*
 * Edits two history settings, a count chosen from 1 to 20 in a spinner and a term typed as a
 * number, for a HistoryInfo passed in the intent. The Back button and the hardware back key both
 * call IsExistEdited and show ShowConfirm before unsaved edits are discarded. The Update button
 * validates the term, saves an edited copy through UpdateHistoryInfo, and on success reloads
 * m_objHistory. After that reload, later change checks compare against the saved values instead of
 * the ones the screen opened with.
 */
package jp.co.mirifen.snc.ActionR.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.HistoryInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

/******************************************************************************/
/*! 
	@brief	設定管理Activity 
*//*****************************************************************************/
public class SettingHistoryActivity extends BaseActivity {

	// ------------------------------------------------------
	// process constant(localize)
	// ------------------------------------------------------
	protected static final String[] ST_COUNT = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", 
		"11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
	
    /**
     * Intent extra key under which the caller passes a serializable HistoryInfo; the activity
     * finishes if that extra is absent.
     */
    public static final String ST_DISP_MODE = "SettingHistoryActivity_Mode";
    
    protected HistoryInfo m_objHistory = null;
    protected Spinner m_spnCount = null;
    protected EditText m_txtTerm = null;
    
	// ------------------------------------------------------
	// Activity event
	// ------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the term field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_history);
        
        final String strFuncName = "onCreate"; 

        Intent it = getIntent();
        if (it == null)
        {
            LogEx.Error(this, strFuncName, "no Intent");
            finish();
            return;
        }
        
        m_objHistory = (HistoryInfo)it.getSerializableExtra(ST_DISP_MODE);
        if (m_objHistory == null)
        {
            LogEx.Error(this, strFuncName, "no HistoryInfo");
            finish();
            return;
        }
        
        m_spnCount = super.SetSpinner(R.id.settinghistory_act_spn_count, ST_COUNT);
        // Maps the stored count to a spinner index: 5 gives index 4. A value not in ST_COUNT, such
        // as 0 or 25, selects the last entry, "20".
        int nPosition = getCountPosition(m_objHistory.getCount());
        m_spnCount.setSelection(nPosition);
        
        m_txtTerm = SetEditText(R.id.settinghistory_act_txt_term, m_objHistory.getTerm());
        super.SetMaxLength(m_txtTerm, StaticValue.ST_MAX_TERM_LEN);
        
        // Back Button
        Button btnBackButton = super.EnableButton(R.id.settinghistory_act_btn_back, true);
        btnBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(IsExistEdited() == true)
                {
                    ShowConfirm();
                }
                else
                {
                    finish();
                }
            }
        });
        
        // Update Button
        Button btnSaveButton = super.EnableButton(R.id.settinghistory_act_btn_update, true);
        btnSaveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	btnUpdate_OnClick();
            }
        });
    }
	
	/**
	 * Intercepts only the back key. When there are unsaved edits it shows the confirm dialog and
	 * skips the superclass handling, so the activity is not closed by this key press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRet = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 未保存イベントの確認をする
			if(IsExistEdited() == true)
            {
                ShowConfirm();
                bRet = false;
            }
            else
            {
        		bRet = super.onKeyDown(keyCode, event);
            }
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		
		return bRet;
	}	
	    
	// ------------------------------------------------------
	// process function
	// ------------------------------------------------------
    /**
     * 未保存の編集を破棄して終了するかどうかを確認する
     */
    protected void ShowConfirm() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(R.string.settinghistory_exitconfirm_title));
        dlg.setMessage(getString(R.string.settinghistory_exitconfirm_msg));
        dlg.setCancelable(false);
        
        // OKボタンの場合に
        dlg.setPositiveButton(getString(R.string.settinghistory_exitconfirm_ok), 
                                                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	dialog.dismiss();
	            finish();	// 終了する
            }
        });

        // CANCELボタンの場合
        dlg.setNegativeButton(getString(R.string.settinghistory_exitconfirm_cancel), 
                                                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	dialog.dismiss();
            }
        });
        
        dlg.show();        
    }

    /**
     * 編集項目が存在するかどうかを検索する 
     * @return	true:存在する(通知を必要とする)
     */
    protected boolean IsExistEdited() 
    {
		// Starts as true so each early return reports a change; it is set to false only after both
		// fields match.
		boolean bRet = true;
			
		int nCount = m_objHistory.getCount();
		// If the selected item cannot be converted, 20 is used, which matches the spinner's last
		// entry.
		int nSelectCount = StaticCommon.ConvertToInt(m_spnCount.getSelectedItem(), 20);
		if (nCount != nSelectCount){
			return bRet;
		}

		int nTerm = m_objHistory.getTerm();
		// An empty or non-numeric term reads as -1, so clearing the field counts as an edit unless
		// the stored term is also -1.
		int nTermEdited = GetEditIntText(m_txtTerm, -1);
		if (nTerm != nTermEdited){
			return bRet;
		}
			
		bRet = false;
		
		return bRet;	
    }

    private int getCountPosition(int nCount){
    	String strCount = String.valueOf(nCount);
    	int nRet;
    	for(nRet = 0; nRet < ST_COUNT.length; nRet++){
    		if (strCount.equals(ST_COUNT[nRet])){
    			return nRet;
    		}
    	}
    	// No match returns index 19, i.e. "20"; the loop's own return covers every listed value.
    	return ST_COUNT.length -1;
    }

    protected void btnUpdate_OnClick(){
		// Edits go into a copy so m_objHistory stays unchanged if validation or the update fails;
		// IsExistEdited keeps comparing against the original.
		HistoryInfo objUpdate = m_objHistory.getCopy();
		// 履歴件数を更新する
		int nSelectCount = StaticCommon.ConvertToInt(m_spnCount.getSelectedItem(), 20);
		objUpdate.setCount(nSelectCount);
		// 有効期限を更新する
		int nTerm = GetEditIntText(m_txtTerm, -1);
		// A blank or unparsable field reads as -1 and is rejected with a warning, and focus moves
		// to the field. The count is never rejected because the spinner only offers 1 to 20.
		if (nTerm < 0){
			StaticCommon.ShowWarningDlg(this, R.string.settinghistory_noset_term);
			m_txtTerm.requestFocus();
			return;
		}
		// A term above StaticValue.ST_MAX_TERM_RANGE is rejected in the same way, so only 0
		// through that maximum is saved.
		if (nTerm > StaticValue.ST_MAX_TERM_RANGE){
			StaticCommon.ShowWarningDlg(this, R.string.settinghistory_noset_term_over);
			m_txtTerm.requestFocus();
			return;
		}
		// The text is read again with default 0. Since the checks above passed, it parses to the
		// same value as nTerm.
		objUpdate.setTerm(GetEditIntText(m_txtTerm, 0));

		if(!super.UpdateHistoryInfo(objUpdate)){
			// 更新に失敗した場合、警告を表示する
			StaticCommon.ShowWarningDlg(this, getString(R.string.setting_update_failed));
		}else{
			StaticCommon.ShowInfoDlg(this, getString(R.string.setting_update_success));
			// update成功の後に
			m_objHistory = super.getHistoryInfo();
		}
	}

}
