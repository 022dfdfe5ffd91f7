/*
 * Shows which person a record is about to be entered for, and lets the user either go on to the
 * menu selection screen or go back and choose a person. onCreate reads the person ID from the
 * launching Intent and looks the person up through BaseActivity. If no person is found, it closes
 * the screen. The ID is kept in a field so that btn_Click can pass it on when Next is pressed.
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

/**********************************************************
 * 記録：入力対象者確認
 **********************************************************/
public class RecordPersonConfirmActivity extends BaseActivity {
	
	/** Activity間データ連携Key */
	public static String ST_DISP_MODE = "RecordPersonConfirm_Mode";
	
	/** 対象者ID */
	protected long		m_nTargetPersonID = -1;
	
	
	/**
	 * [オーバーライド] onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// タイトルを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// View設定
		setContentView(R.layout.record_personconfirm);
		
		// ---------- メイン処理 ---------- //
		final String strFuncName = "onCreate";
		
		// Intentでのデータ受け取り
		m_nTargetPersonID = -1;
		Intent intent = getIntent();
		if(intent != null){
			// The ID stays -1 when there is no Intent or no extra under this class's own
			// ST_DISP_MODE key, so callers must put the ID under that key.
			m_nTargetPersonID = intent.getLongExtra(ST_DISP_MODE, -1);
		}
		
		// 対象者情報の取得
		PersonInfo objPerson = super.getPersonInfo(m_nTargetPersonID);
		
		// 対象者情報のチェック
		if( objPerson == null){
			// When no person is found, the screen closes before any label or button is set up.
			LogEx.Error(this, strFuncName, "no PersonInfo for" + String.valueOf(m_nTargetPersonID));
			finish();
			return;
		}
		
		// 入力データ対象者設定
		String strName = objPerson.getSubName();
		String strHead = getString(R.string.record_msg_input_head);
		String strTail = getString(R.string.record_msg_input_tail);
		String strMsg = getString(R.string.record_msg_input);
		// The label is the head text, the person's sub name, the tail text and the prompt, joined
		// with no separators.
		String strData = strHead + strName + strTail + strMsg;
		super.SetTextView(R.id.recordpersonconfirm_act_lbl_person, strData);
		
		/**
		 * 次へ
		 */
		final Button btnNext = super.EnableButton(R.id.recordpersonconfirm_act_btn_next, true);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// メニュー選択画面へ遷移
				btn_Click(enNextPage.SELECT_MENU);
			}
		});
		
		/**
		 * 変更
		 */
		final Button btnChange = super.EnableButton(R.id.recordpersonconfirm_act_btn_change, true);
		btnChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 対象者選択画面へ遷移
				btn_Click(enNextPage.SELECT_PERSON);
			}
		});
		
	}

	/**
	 * ボタンクリック時処理
	 * @param nMode 次画面遷移モード	
	 */
	protected void btn_Click(enNextPage nMode) {
		Intent it;
		
		switch(nMode) {

		// 対象者選択へ
		case SELECT_PERSON:
			// The change path sends no ID, so the person selection screen gets nothing from this
			// one.
			it = new Intent(this, RecordPersonSelectActivity.class);
			startActivity(it);
			break;
			
		// メニュー選択へ
		case SELECT_MENU:
			it = new Intent(this, RecordPersonSelectModeActivity.class);
			// The ID goes out under the menu screen's own ST_DISP_MODE key, not this class's key,
			// because that is the key the next screen reads.
			it.putExtra(RecordPersonSelectModeActivity.ST_DISP_MODE, m_nTargetPersonID);
			startActivity(it);
			break;
		}
	}
	
	/**
	 * 次画面遷移モード
	 *
	 */
	private enum enNextPage {
		/** 対象者選択へ */
		SELECT_PERSON,
		/** メニュー選択へ */
		SELECT_MENU
	};
}
