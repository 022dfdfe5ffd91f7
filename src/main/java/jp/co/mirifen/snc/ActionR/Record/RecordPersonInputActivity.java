/*
 * Lets the user enter the text of one record for a person and item, attach a photo or voice
 * recording, or dictate text by speech recognition, and then move to the next step. onCreate
 * builds a RecordPersonInfo that holds the entry state. If that object returns an update object,
 * the screen edits an existing record using the names it carries. Otherwise the screen looks up
 * the person and item and closes if either is missing. btn_Click stores the current text before
 * every action, and onActivityResult records returned photos, recordings and recognized text.
 * Before the user leaves, m_bEdittingForFiles and a comparison of the text decide whether a
 * discard confirmation is needed.
 */
package jp.co.mirifen.snc.ActionR.Record;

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
import android.widget.Toast;

import jp.co.mirifen.snc.ActionR.Base.ActivityEx;
import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.CameraCtrl.CameraActivity;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Sound.VoiceRecognizeCtrl;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonForUpdateInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonInfo;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

public class RecordPersonInputActivity extends BaseActivity {
	
	/** 記録入力対象情報 */
	protected RecordPersonInfo		m_objRecordInfo = null;
	
	/** 音声認識情報 */
	protected VoiceRecognizeCtrl	m_objVoiceRecognize = null;
	
	/** 入力テキストボックス */
	protected EditText				m_editTxt = null;
	
	/** ファイル添付編集フラグ 	true：ファイル添付を編集中  false：未編集or編集終了 */
	protected boolean				m_bEdittingForFiles = false;

	/**
	 * [オーバーライド] onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The soft keyboard is kept hidden when the window gets focus, so it does not cover the
		// buttons on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		
		// タイトルを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// View設定
		setContentView(R.layout.record_personinput);
		
		
		// ---------- メイン処理 ---------- //
		final String strFuncName = "onCreate";
		
		// 記録入力対象情報の取得
		m_objRecordInfo = new RecordPersonInfo( this );
		
		// 音声認識オブジェクト取得
		m_objVoiceRecognize = new VoiceRecognizeCtrl( this );

		// 修正対象データ取得
		PersonInfo objPerson;
		RecordInfo objRec;
		// A non-null update object means an existing record is being edited; this picks where the
		// person and item shown in the subtitle come from.
		RecordPersonForUpdateInfo objUpdateData = m_objRecordInfo.getDataObjectForUpdate();
		
		if(objUpdateData == null){
			// 新規登録時処理
			
			// 対象者情報の取得
			objPerson = super.getPersonInfo(m_objRecordInfo.getTargetPersonID());
			
			// 対象者情報の存在チェック
			if( objPerson == null ){
				// A missing person or a missing item closes the screen before any view is filled
				// in or any button is wired.
				LogEx.Error(this, strFuncName, "no PersonInfo for" + String.valueOf(m_objRecordInfo.getTargetPersonID()));
				finish();
				return;
			}
			
			// 記録項目情報の取得
			if( m_objRecordInfo.IsGrade() == false ){
				// 支援項目記録
				objRec = super.getSupportItemInfo(m_objRecordInfo.getRecordID());
			} else {
				// 成績記録
				objRec = super.getGradeItemInfo(m_objRecordInfo.getRecordID());
			}
			
			// 対象項目情報の存在チェック
			if( objRec == null ){
				LogEx.Error(this, strFuncName, "no RecordInfo for" + String.valueOf(m_objRecordInfo.getRecordID()));
				finish();
				return;
			}
			
			// 新規とタイトル変更
			super.SetTextView(R.id.recordpersoninput_act_lbl_title, R.string.record_title);
			
		} else {
			// 修正画面経由時
			
			objPerson = new PersonInfo();
			// In edit mode the person and item are rebuilt from the update object's names with -1
			// IDs, because only their names are used for the subtitle below.
			objPerson.SetParamForSelect(-1, objUpdateData.getPersonName(), objUpdateData.getPersonSubName(), objUpdateData.getPersonNotes(), -1, -1, -1, -1);

			objRec = new RecordInfo();
			objRec.SetParam(-1, objUpdateData.getRecordItemName(), objUpdateData.getRecordItemSubName());
			
			// 編集とタイトル変更
			super.SetTextView(R.id.recordpersoninput_act_lbl_title, R.string.record_title_edt);
		}
		
		// 入力データ対象者設定
		String strName = objPerson.getSubName();
		String strHead = getString(R.string.record_msg_input_head);
		String strTail = getString(R.string.record_msg_input_tail);
		String strMsg = getString(R.string.record_msg_about);
		// The subtitle is the head text, the person's sub name, the tail text, the about text and
		// the item title, joined with no separators.
		String strData = strHead + strName + strTail + strMsg + objRec.getTitle();
		super.SetTextView(R.id.recordpersoninput_act_lbl_subtitle, strData);
		
		// 入力欄設定
		// テキストボックスを変数に取得
		m_editTxt = super.SetEditText(R.id.recordpersoninput_act_txt_data, m_objRecordInfo.getDataInfo());	
		
		// データの最大長を設定 (512)
		super.SetMaxLength(m_editTxt, StaticValue.ST_MAX_STRING_LEN_512);
		
		/**
		 * 次へ
		 */
		final Button btnNext = super.EnableButton(R.id.recordpersoninput_act_btn_next, true);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 記録確認画面へ遷移
				btn_Click(enNextPage.NEXT);
			}
		});
		
		/**
		 * 戻る
		 */
		final Button btnBack = super.EnableButton(R.id.recordpersoninput_act_btn_back, true);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 変更していたら警告表示し、OKならActivity終了
				if(CheckFinishActivity()==true){
					// The screen finishes only when nothing changed. Otherwise CheckFinishActivity
					// has already opened the dialog, and that dialog's OK button finishes the
					// screen.
					finish();
				}
			}
		});
		
		/**
		 * カメラ
		 */
		final Button btnCamera = super.EnableButton(R.id.recordpersoninput_act_btn_camera, true);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// カメラ起動処理へ
				btn_Click(enNextPage.CAMERA);
			}
		});
		
		/**
		 * 音声認識
		 */
		final Button btnRecognize = super.EnableButton(R.id.recordpersoninput_act_btn_recognize, true);
		btnRecognize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 音声認識起動処理へ
				btn_Click(enNextPage.RECOGNIZE);
			}
		});
		
		/**
		 * 音声録音
		 */
		final Button btnVoice = super.EnableButton(R.id.recordpersoninput_act_btn_voice, true);
		btnVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 音声録音画面へ遷移
				btn_Click(enNextPage.VOICE);
			}
		});
	}
	
	/**
	 * 次画面遷移モード
	 *
	 */
	private enum enNextPage {
		/** カメラ */
		CAMERA,
		/** 音声認識 */
		RECOGNIZE,
		/** 音声録音 */
		VOICE,
		/** 次へ */
		NEXT
	};

	/**
	 * [オーバーライド] 戻るボタン処理	
	 * @param keyCode 押しボタン(KEYCODE_BACKが「4」と渡ってくる)
	 * @param event イベント結果(ACTION_DOWNが0,ACTION_UPが1と渡ってくる)	
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// 押ボタンチェック
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Keys other than back get the default handling.
			return super.onKeyDown(keyCode, event);
		}

		// 変更していたら警告表示
		if(CheckFinishActivity()==false){
			// When there are edits, the dialog is shown and super.onKeyDown is skipped, so the
			// screen stays open until the user answers.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 終了時処理チェック	
	 * @return true：終了してよい false：警告表示し、終了しない
	 */
	protected boolean CheckFinishActivity(){
		boolean bRet;
		// Returns true only when there is nothing to lose. Otherwise it shows the dialog as a side
		// effect and returns false.
		if(IsExistEditedData()==true){
			// 変更しているので警告表示
			ShowConfirm();
			bRet=false;
		} else {
			bRet=true;
		}
		return bRet;
	}
	
	
	/**
	 * 変更チェック
	 * @return true：一度以上は変更あり false：初期状態のまま
	 */
	protected boolean IsExistEditedData(){

		boolean bEdit;

		// 外部ファイル編集チェック
		if(m_bEdittingForFiles==true){
			// A changed photo or recording counts as an edit even when the text is untouched.
			bEdit = true;
			return bEdit;
		}
		
		bEdit = false;
		
		String strEditText = super.GetEditStrText(m_editTxt);
		
		RecordPersonForUpdateInfo objUpdateData = m_objRecordInfo.getDataObjectForUpdate();
		if(objUpdateData == null){
			// For a new record, any non-empty text counts as an edit: "a" gives true and "" gives
			// false.
			if (strEditText.length() > 0) {
				bEdit = true;
			}
		} else {
			// For an edited record, the text counts as changed only when it differs from
			// getDataInfo(), which is also what filled the box in onCreate.
			if(m_objRecordInfo.getDataInfo().equals(strEditText)==false){
				bEdit = true;
			}
		}
			
		return bEdit;
	}
	
	/**
	 * 編集終了警告表示
	 */
	protected void ShowConfirm(){
		// ダイアログオブジェクトを生成
		AlertDialog.Builder dlg = new AlertDialog.Builder( this );
		
		// 各要素を設定
		dlg.setTitle(getString(R.string.person_base_exitconfirm_title));
		dlg.setMessage(getString(R.string.person_base_exitconfirm_msg));
		// The dialog cannot be dismissed by tapping outside it, so the user must pick OK, which
		// finishes the screen and drops the edits, or cancel.
		dlg.setCancelable(false);
		dlg.setPositiveButton(getString(R.string.person_base_exitconfirm_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OKボタン選択時の処理
				dialog.dismiss();	// ダイアログを閉じる
				finish();			// 画面を終了する
			}
		});
		dlg.setNegativeButton(getString(R.string.person_base_exitconfirm_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// キャンセルボタン選択時の処理
				dialog.dismiss();	// ダイアログを閉じる
			}
		});
		
		// ダイアログを表示
		dlg.show();
	}

	/**
	 * ボタンクリック時処理
	 * @param nMode 次画面遷移モード	
	 */
	protected void btn_Click(enNextPage nMode) {
		Intent it;
		
		// 入力データを保持
		final String strInputData = super.GetEditStrText(m_editTxt);
		// The typed text is stored before any branch runs, so it is saved before leaving for the
		// camera, the recorder, recognition or the next screen.
		m_objRecordInfo.SetInputData(strInputData);

		switch (nMode) {
		
		// カメラ
		case CAMERA:
			// --- カメラ起動処理 ---
			
			// 画像保存フォルダチェック
			if(super.IsExistImageFolder(this, false, true)==true){

				// メモリチェック
				if(BaseActivity.IsAvailableLimitMemory(this)==true){

					// An empty path means no photo is attached yet, so the camera starts at once.
					// Otherwise the user picks a new shot, a preview of the current file, or
					// cancel.
					if( m_objRecordInfo.getCameraFilePath().length() == 0 ){

						// 新規の場合、カメラ起動へ
						ShowCameraActivity();
					
					} else {
						// 修正の場合、確認ダイアログ表示
						
						// ダイアログオブジェクトを生成
						AlertDialog.Builder dlg = new AlertDialog.Builder( this );
						
						// 各要素を設定
						dlg.setTitle(getString(R.string.camera_img_select_title));
						dlg.setMessage(getString(R.string.camera_img_select_msg));
						dlg.setCancelable(false);
						dlg.setPositiveButton(getString(R.string.camera_img_select_btn1), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ---------- 新規撮影ボタン押し時 ---------- //
								
								// パラメータ更新
								m_objRecordInfo.SetCameraFilePath("");
								
								// 外部ファイルを編集したとして記録
								m_bEdittingForFiles=true;
								
								// ダイアログを閉じる
								dialog.dismiss();
								
								// カメラ起動へ
								ShowCameraActivity();
							}
						});
						dlg.setNeutralButton(getString(R.string.camera_img_select_btn2), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ---------- 前回ファイル確認ボタン押し時 ---------- //
								
								// ダイアログを閉じる
								dialog.dismiss();
			
								// 画像プレビュー画面表示
								ActivityEx.ShowImagePreview(RecordPersonInputActivity.this, m_objRecordInfo.getCameraFilePath());
							}
						});
						dlg.setNegativeButton(getString(R.string.camera_img_select_btn3), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ---------- キャンセル時 ---------- //
								
								// ダイアログを閉じる
								dialog.dismiss();
							}
						});
						// ダイアログを表示
						dlg.show();
					}
				}
			}
			break;
			
			// 音声認識
		case RECOGNIZE:
			// --- 音声入力(音声認識)起動処理 ---
			if( m_objVoiceRecognize.setIntent( this, StaticValue.REQUEST_CODE_RECOGNIZE) == false ){
				// When setIntent returns false, recognition did not start, and the reason from
				// getErrMsg is shown as a long toast.
				Toast.makeText( this, m_objVoiceRecognize.getErrMsg(), Toast.LENGTH_LONG).show();
			}
			break;
			
		// 音声録音
		case VOICE:
			ShowVoiceActivity();
			break;
			
		// 次へ
		case NEXT:
			// Grade records go to the grade selection screen and all others go to the record
			// confirmation screen. No extras are added to either Intent.
			if( m_objRecordInfo.IsGrade() == true ){
				
				// 成績記録の場合、成績選択画面へ
				it = new Intent(this, RecordPersonSelectGradeActivity.class);
			} else {
				// 記録確認画面へ遷移
				it = new Intent(this, RecordPersonRecConfirmActivity.class);
			}
			startActivity(it);
			break;
		}
	}

	/**
	 * 音声録音画面：起動処理
	 */
	protected void ShowVoiceActivity( ) {
		// 音声録音Activity起動 (リクエストコード12)
		Intent it = new Intent( this, RecordPersonInputSoundActivity.class );
		it.setAction( Intent.ACTION_VIEW );
		// The result comes back to onActivityResult under REQUEST_CODE_VOICE. Only RESULT_OK marks
		// the attachment as edited.
		startActivityForResult(it, StaticValue.REQUEST_CODE_VOICE);
	}

	/**
	 * カメラ画面(写真取り込み)：起動処理
	 */
	protected void ShowCameraActivity( ) {
		// カメラActivity起動 (リクエストコード11)
		Intent it = new Intent(this, CameraActivity.class);
		it.setAction(Intent.ACTION_VIEW);
		// The result comes back under REQUEST_CODE_CAMERA. Only a RESULT_OK return stores the
		// returned path and marks the attachment as edited, so a cancelled shot keeps the previous
		// path.
		startActivityForResult(it, StaticValue.REQUEST_CODE_CAMERA);
	}

	/**
	 * [オーバーライド] onActivityResult(他ActivityからのResult受け取り時の動作)
	 * @param requestCode startActivityForResultで受け渡したコード
	 * @param resultCode requestCodeで指定したActivityからの返信
	 * @param data 返ってきたIntentの値
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		// カメラ処理のIntentからの戻りの場合、
		if(requestCode == StaticValue.REQUEST_CODE_CAMERA && resultCode == RESULT_OK){

			// ファイルパスを取得
			String strFilePath = data.getStringExtra( CameraActivity.ST_DISP_MODE );
			
			// 取得オブジェクトにセット
			m_objRecordInfo.SetCameraFilePath(strFilePath);
			
			// 外部ファイルを編集したとして記録
			m_bEdittingForFiles=true;
		}
		
		// 音声処理の戻りの場合
		if((requestCode == StaticValue.REQUEST_CODE_VOICE)&&(resultCode==RESULT_OK)){
			
			// 外部ファイルを編集したとして記録
			m_bEdittingForFiles=true;
		}
		
		// 音声認識の戻りの場合
		String strRet;
		// Runs for every result. A non-null return is recognized text, which is also stored as
		// input data; null leaves the stored input unchanged.
		strRet = CheckAndGetSoundRecognize(requestCode, resultCode, data, m_editTxt);
		if(strRet != null){
			// 入力ファイルをセット
			m_objRecordInfo.SetInputData(strRet);
		}
		
		// The base class gets every result after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
