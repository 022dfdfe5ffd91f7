/*
 * Edits one entry of the other-info list, picked by an index extra, and lets it be typed or
 * spoken. onCreate checks the index against the list count and closes the screen if it is out of
 * range. Otherwise it fills the subtitle and the capped edit field from that entry and hides Next
 * on the last entry. Register and Next both write the edited text back with SetDetailData before
 * opening the confirm screen or the next entry's screen, passing the index along. A speech
 * recognition result is written into the same entry.
 */
package jp.co.mirifen.snc.ActionR.Person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Sound.VoiceRecognizeCtrl;
import jp.co.mirifen.snc.ActionR.data.OtherInfo;
import jp.co.mirifen.snc.ActionR.data.OtherPersonInfos;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

// 人の情報 - その他の情報画面
public class PersonOtherActivity extends BaseActivity {
	// その他の種類を切りわける指標
	static public String ST_DISP_MODE = "OtherPersonActivity_DispMode";
	/**
	 * Position of the shown entry in the other-info list; it defaults to 0 when the intent has no
	 * extra.
	 */
	protected int				m_nDispIndex 		= 0;

	protected OtherPersonInfos	m_objOther			= null;
	
	protected EditText			m_edtText			= null;
	
	/**
	 * Created only when the index is valid, so the recognize button is wired only when this object
	 * exists.
	 */
	protected VoiceRecognizeCtrl m_objVoiceRecognize= null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 入力ソフトの自動展開を抑止
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// スタイル設定
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// レイアウト
		setContentView(R.layout.person_other);

		String strFuncName = "onCreate";
		m_nDispIndex = 0;
		Intent intent = getIntent();
		if (intent != null) {
			m_nDispIndex = intent.getIntExtra(ST_DISP_MODE, 0);
		}
		m_objOther = new OtherPersonInfos(this, false);
		// With 3 entries, indexes 0 to 2 are shown; -1 or 3 are logged, and the screen finishes
		// without setting up any views.
		if (m_nDispIndex < 0 || m_objOther.getCount() <= m_nDispIndex) {
			LogEx.Error(this, strFuncName, "Index:"+String.valueOf(m_nDispIndex) + ",Count:"+String.valueOf(m_objOther.getCount()));
			finish();
		}else{
			OtherInfo objOther = m_objOther.getInfo(m_nDispIndex);
			m_objVoiceRecognize = new VoiceRecognizeCtrl(this);
	
			// 情報のサブタイトル
			SetTextView(R.id.personother_act_lbl_subtitle, objOther.getTitle());
			// 情報の値
			m_edtText = SetEditText(R.id.personother_act_txt_data, objOther.getDetail());
			super.SetMaxLength(m_edtText, StaticValue.ST_MAX_STRING_LEN_512);
	
			// 音声認識ボタン
			Button btnRecognize = super.EnableButton(R.id.personother_act_btn_recognize, true);
			btnRecognize.setOnClickListener(new OnClickListener() {
				public void onClick(View view){
					btnRecognize_OnClick();
				}
			});
			// Back Button
			Button btnBack = super.EnableButton(R.id.personother_act_btn_back, true);
			btnBack.setOnClickListener(new OnClickListener() {
				public void onClick(View view){
					btnBack_OnClick();
				}
			});
	
			// Regist Button
			Button btnRegist = super.EnableButton(R.id.personother_act_btn_regist, true);
			btnRegist.setOnClickListener(new OnClickListener() {
				public void onClick(View view){
					btnRegist_OnClick();
				}
			});
	
			// Next Button
			boolean bVisible = true;
			// The last entry has no Next button. For example, with 3 entries, index 2 hides it, so
			// btnNext_OnClick never passes an index past the end.
			if (m_nDispIndex == m_objOther.getCount() - 1) {
				bVisible = false;
			}
			Button btnNext = super.ShowButton(R.id.personother_act_btn_next, bVisible);
			btnNext.setOnClickListener(new OnClickListener() {
				public void onClick(View view){
					btnNext_OnClick();
				}
			});
		}
	}
	/**
	 * 音声認識後のイベントキャッチ
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// When the helper returns text, that text is also stored in the current entry, so the list
		// matches the edit field without pressing a button.
		String strRet = CheckAndGetSoundRecognize(requestCode, resultCode, data, m_edtText);
		if (strRet != null) {
			m_objOther.SetDetailData(m_nDispIndex, strRet);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 音声認識
	protected void btnRecognize_OnClick() {
		// A false return means recognition could not be started, and the object's error message is
		// shown as a long toast.
		if (!m_objVoiceRecognize.setIntent(this, StaticValue.REQUEST_CODE_RECOGNIZE)) {
			// エラーなのでメッセージを表示
			Toast.makeText(this,
					m_objVoiceRecognize.getErrMsg(),
					Toast.LENGTH_LONG).show();
		}
	}
	// 戻る
	protected void btnBack_OnClick() {
		finish();
	}
	// 確認画面に遷移
	protected void btnRegist_OnClick() {
		String strDetail = super.GetEditStrText(m_edtText);
		m_objOther.SetDetailData(m_nDispIndex, strDetail);
		Intent it = new Intent(this, PersonConfirmActivity.class);
		// The confirm screen gets this index as its back index; it keeps any value below the list
		// count.
		it.putExtra(PersonConfirmActivity.ST_DISP_MODE, m_nDispIndex);
		startActivity(it);
	}
	
	// 次に遷移
	protected void btnNext_OnClick() {
		String strDetail = super.GetEditStrText(m_edtText);
		m_objOther.SetDetailData(m_nDispIndex, strDetail);
		Intent it = new Intent(this, PersonOtherActivity.class);
		// The new screen gets the next index. Because Next is hidden on the last entry, this index
		// stays below the count.
		it.putExtra(ST_DISP_MODE, m_nDispIndex + 1);
		startActivity(it);
	}
}
