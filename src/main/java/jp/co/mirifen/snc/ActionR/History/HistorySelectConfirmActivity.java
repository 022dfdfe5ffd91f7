/*
 * Shows one history entry received as an intent extra, with buttons to view its photo, play its
 * voice file, resend it by mail, edit it, or delete it, each routed through btn_Click by an
 * enNextPage value. A delete reports back to the caller with RESULT_OK, ST_DISP_MODE1 set to true
 * and the record under ST_DISP_MODE2. Voice playback uses a single MediaPlayer in m_objMPlay,
 * where non-null means a player exists; stopping, completion and onDestroy release it and set it
 * to null. While it plays, SetEnableButtons disables the other action buttons. Mail results come
 * back as messages to SendMailHandler, which shows a dialog that returns to the top menu or
 * retries the send.
 */
package jp.co.mirifen.snc.ActionR.History;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.FileInputStream;
import java.io.IOException;

import jp.co.mirifen.snc.ActionR.Base.ActivityEx;
import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.FileBaseCtrl;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.Base.MessageData;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonInputActivity;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonInfo;

/**
 * Implements OnCompletionListener so startMediaPlay can register this activity as the player's
 * completion callback.
 */
public class HistorySelectConfirmActivity extends BaseActivity  implements MediaPlayer.OnCompletionListener {

	/*****************************************************************/
	/** enum定義
	 *****************************************************************/
	private enum enNextPage {GRADE, CAMERA, VOICE, SEND, EDIT, DELETE};

	/*****************************************************************/
	/** const定義
	 *****************************************************************/
	public static String ST_DISP_MODE1 = "HistorySelectConfirmActivity_Mode1";
	/**
	 * The same key carries the entry into this screen and the deleted entry back out to the
	 * caller.
	 */
	public static String ST_DISP_MODE2 = "HistorySelectConfirmActivity_Mode2";


	/*****************************************************************/
	/** メンバ変数
	 *****************************************************************/
	protected RecordHistoryInfo m_objRecord = null;		// 表示対象レコード

	/**
	 * Null means no player exists; the VOICE button stops the player when one exists and creates
	 * one otherwise.
	 */
	protected MediaPlayer m_objMPlay = null;

	/**
	 * These buttons are kept as fields so SetEnableButtons can toggle them when playback starts
	 * and ends.
	 */
	protected Button m_btnSend = null;
	protected Button m_btnCamera = null;
	protected Button m_btnVoice = null;
	protected Button m_btnEdit = null;
	protected Button m_btnDelete = null;

	/**
	 * This handler is built when the activity is constructed, so it uses that thread's looper and
	 * handleMessage can show a dialog.
	 */
	final Handler SendMailHandler = new Handler() {						// SendMail結果処理Hander
        @Override
        public void handleMessage(Message msg) {

        	// Message表示
        	Log.v("send mailHandler", "SendMailHandler");
        	// Title, message, button captions and the success flag all come from the MessageData
        	// built by the base activity for this message.
        	MessageData objMsgData = getMessageDataForSendMailResult(msg);
        	String strTitle = objMsgData.getTitle();
        	String strMessage = objMsgData.getMessage();
        	String strOK = objMsgData.getOK();
        	String strCancel = objMsgData.getCancel();
        	boolean bResult = objMsgData.getBoolData();
    		AlertDialog.Builder bld = new AlertDialog.Builder(HistorySelectConfirmActivity.this);
    		bld.setTitle(strTitle);
    		bld.setMessage(strMessage);
            bld.setCancelable(false);
            // An empty caption falls back to the literal "OK"; the Cancel caption gets the same
            // fallback on the failure path.
            if (strOK.length() == 0) {
            	strOK = "OK";
            }
            // On success there is one button, which returns to the top menu; on failure OK retries
            // the send and Cancel returns to the top menu.
            if (bResult) {
            	bld.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	// メインのメニューに戻る
            			Intent it = ActivityEx.getBackTopMenuIntent(HistorySelectConfirmActivity.this);
                    	startActivity(it);
                    }
                });
            }else {
            	if (strCancel.length() == 0) {
            		strCancel = "Cancel";
            	}
            	// A retry passes this same handler again, so this dialog can appear repeatedly
            	// until a send succeeds or the user cancels.
            	bld.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	// メールを再送信
                		SendAndWaitMail();
                    }
                });
            	bld.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					// メインのメニューに戻る
                    	Intent it = ActivityEx.getBackTopMenuIntent(HistorySelectConfirmActivity.this);
    					startActivity(it);
    				}
    			});
            }
            AlertDialog alert = bld.create();
        	alert.show();
        }
    };

	/*****************************************************************/
	/** 親のOnCreate()の代わりに使われるメソッド
	 * @param savedInstanceState 状態を保存するバンドルデータ
	 *****************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// レイアウト指定
		setContentView(R.layout.history_selectconfirm);

		final String strFuncName = "onCreate";

		// Intentからデータを取り出す
		Intent it = getIntent();
		// Without an intent or a record, the screen returns RESULT_CANCELED and finishes; the
		// caller acts only on RESULT_OK.
		if (it == null) {
			LogEx.Error(this, strFuncName, "no intent");
			setResult(RESULT_CANCELED);
			finish();
		}else {
			// Intentからパラメータを取り出す
			m_objRecord = (RecordHistoryInfo)it.getSerializableExtra(ST_DISP_MODE2);
			if (m_objRecord == null) {
				LogEx.Error(this, strFuncName, "no RecordHistoryInfo");
				setResult(RESULT_CANCELED);
				finish();
			}else {
				m_objMPlay = null;

				// タイトル
				String strName = m_objRecord.getSubName();	// 対象物

				// サブタイトル
				String strHead = getString(R.string.record_msg_input_head);
				String strTail = getString(R.string.record_msg_input_tail);
				String strMsg = getString(R.string.record_msg_add);
				// Subtitle is head string, sub name, tail string, add string, then the record item
				// name joined in that order.
				String strData = strHead + strName + strTail + strMsg + m_objRecord.getRecordItemName();
				super.SetTextView(R.id.historyselectconfirm_act_lbl_subtitle, strData);

				// 今回の記録
				super.SetEditText(R.id.historyselectconfirm_act_txt_data, m_objRecord.getDetail());

				// GRADE
				Button btnGrade = (Button)findViewById(R.id.historyselectconfirm_act_btn_grade);
				// The grade button is shown only for graded records; its text is the caption for
				// the record's grade, and EnableButton receives false for it.
				if (m_objRecord.getTypeGrade()) {
					super.ShowButton(btnGrade, true);

				}else {
					super.ShowButton(btnGrade, false);
				}
				btnGrade.setText( RecordPersonInfo.getCaption(this, m_objRecord.getGrade()) );
				super.EnableButton(btnGrade, false);
				btnGrade.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						btn_Click(enNextPage.GRADE);
					}
				});

				// SEND
				m_btnSend = super.EnableButton(R.id.historyselectconfirm_act_btn_send, true);
				m_btnSend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// メール送信
						btn_Click(enNextPage.SEND);
					}
				});

				// BACK
				Button btnBack = super.EnableButton(R.id.historyselectconfirm_act_btn_back, true);
				btnBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
		    			finish();
					}
				});

				// CAMERA
				boolean bPhoto = false;
				// Photo is enabled only when a path is set and that file exists; an empty path
				// skips the file check.
				if (m_objRecord.getPhotoFilePath().length() > 0 && FileBaseCtrl.IsExist(m_objRecord.getPhotoFilePath())) {
					bPhoto = true;
				}
				m_btnCamera = super.EnableButton(R.id.historyselectconfirm_act_btn_camera, bPhoto);
				m_btnCamera.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btn_Click(enNextPage.CAMERA);
					}
				});

				// VOICE
				boolean bVoice = false;
				if (m_objRecord.getVoiceFilePath().length() > 0 && FileBaseCtrl.IsExist(m_objRecord.getVoiceFilePath())) {
					bVoice = true;
				}
				// The voice button starts with the idle caption and is enabled under the same
				// path-set-and-file-exists rule as the photo button.
				m_btnVoice = super.SetButtonText(R.id.historyselectconfirm_act_btn_voice, R.string.input_record_voice);
				super.EnableButton(m_btnVoice, bVoice);
				m_btnVoice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btn_Click(enNextPage.VOICE);
					}
				});

				// EDIT
				m_btnEdit = super.EnableButton(R.id.historyselectconfirm_act_btn_edit, true);
				m_btnEdit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// ボタン押下、記録を編集する。
						btn_Click(enNextPage.EDIT);
					}
				});

				// DELETE
				m_btnDelete = super.EnableButton(R.id.historyselectconfirm_act_btn_delete, true);
				m_btnDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// ボタン押下、記録を削除する。
						btn_Click(enNextPage.DELETE);
					}
				});
			}
		}
	}


	/*****************************************************************/
	/** メール送信処理を行います
	 *****************************************************************/
	protected void SendAndWaitMail() {

		// Passing SendMailHandler makes the send outcome arrive in handleMessage above.
		super.SendAndWaitMailForRecord(this, SendMailHandler, m_objRecord);
	}

	/*****************************************************************/
	/** ButtonがClickされた処理を実行します
	 * @param nMode 次画面の識別
	 *****************************************************************/
	protected void btn_Click(enNextPage nMode) {

		switch(nMode){

		case CAMERA:		// 写真ボタン
			BaseActivity.ShowImagePreview(this, m_objRecord.getPhotoFilePath());
			break;

		case VOICE:			// 音声ボタン

			// VOICE toggles playback: an existing player is stopped and released, otherwise a new
			// one is prepared and started.
			if (m_objMPlay != null) {
				stopMediaplay();

			}else {

				startMediaPlay(m_objRecord.getVoiceFilePath());
				// 準備できた場合のみ再生
				if (m_objMPlay != null) {
					playMediaplay();
				}
			}
			break;

		case SEND:		// SEND
			SendAndWaitMail();
			break;

		// EDIT clears the stored input state, saves an edit copy of this record as the new state,
		// and opens the input screen; this screen stays open and sets no result.
		case EDIT:		// EDIT
			// ステータス初期化
			RecordPersonInfo.ClearParam(this);

			// ステータスに反映
			RecordHistoryInfo objCopyed = m_objRecord.CopyForEdit();
			RecordPersonInfo objRecordPersonInfo = new RecordPersonInfo(this, objCopyed);
			objRecordPersonInfo.Save();

			Intent intent = new Intent(this, RecordPersonInputActivity.class);

			// 遷移先Activityを起動
			startActivity(intent);
			break;

		// Title is built the same way as in the list screen's delete dialog: sub name, fixed
		// string, item name.
		case DELETE:	// 確認ダイアログ
			String strTitle = m_objRecord.getSubName();
			strTitle += getString(R.string.history_msg_delete_title_add);
			strTitle += m_objRecord.getRecordItemName();

			ShowRemoveYesNoDlg(strTitle);
			break;

		default:
			break;
		}
	}

	/*****************************************************************/
	/** 記録対象を削除します
	 *****************************************************************/
	protected void DeleteRecordHistory() {

		// A failed delete returns RESULT_CANCELED, so the caller leaves its list unchanged;
		// success returns the flag and the record.
		if (!super.DeleteRecordHistoryInfo(m_objRecord)) {

			setResult(RESULT_CANCELED);
			finish();

		}else {

			Intent intent = new Intent();
			intent.putExtra(ST_DISP_MODE1, true);
			intent.putExtra(ST_DISP_MODE2, m_objRecord);

			// 結果をBundleに格納
			setResult(RESULT_OK, intent);

			// 画面終了
			finish();
		}
	}

	/*****************************************************************/
	/** 削除Yesno Dialog表示
	 * @param strTitle
	 *****************************************************************/
	protected void ShowRemoveYesNoDlg(String strTitle) {

		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(strTitle);
		dlg.setMessage(getString(R.string.history_msg_delete));
		dlg.setCancelable(false);
		dlg.setPositiveButton(getString(R.string.history_msg_delete_OK), new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            	// The dialog is dismissed before the delete, which finishes the activity.
            	dialog.dismiss();

        		// 表示中のデータ削除
            	DeleteRecordHistory();

            }
        });
		dlg.setNegativeButton(getString(R.string.history_msg_delete_Cancel), new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            	dialog.dismiss();
            }
        });
		dlg.show();
	}

	/*****************************************************************/
	/** 再生時ににボタンを利用不可にします
	 * @param bPlay 再生中フラグ
	 *****************************************************************/
	protected void SetEnableButtons(boolean bPlay) {

		// bPlay true disables send, edit, delete and, when a photo exists, camera; false enables
		// them again.
		m_btnSend.setEnabled(!bPlay);

		boolean bPhoto = false;
		// Camera is touched only when the photo exists, so a camera button disabled for a missing
		// photo stays disabled after playback ends.
		if (m_objRecord.getPhotoFilePath().length() > 0 && FileBaseCtrl.IsExist(m_objRecord.getPhotoFilePath())) {
			bPhoto = true;
		}
		if (bPhoto) {
			m_btnCamera.setEnabled(!bPlay);
		}

		m_btnEdit.setEnabled(!bPlay);

		m_btnDelete.setEnabled(!bPlay);

	}
	/*****************************************************************/
	/** 録音ファイルをもとに再生をします
	 * @param strFilePath ファイルパス
	 *****************************************************************/
	protected void startMediaPlay(String strFilePath) {

		// A new player is created for every start; stopMediaplay and onCompletion release the
		// previous one.
		m_objMPlay = new MediaPlayer();
		try {
			FileInputStream fis = new FileInputStream(strFilePath);
			if (fis != null) {
				m_objMPlay.setDataSource(fis.getFD());
				fis.close();
			}
			// The file is prepared synchronously here; an IOException while opening the file or
			// preparing lands in the catch below.
			m_objMPlay.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// A file that can't be played leaves no player.
			m_objMPlay.release();
			m_objMPlay = null;
			return;
		}
		// The completion listener is set only on a player that prepared successfully.
		m_objMPlay.setOnCompletionListener(this);
	}

	/*****************************************************************/
	/** 再生開始
	 *****************************************************************/
	protected void playMediaplay() {

		// 再生中の場合、停止させる
		if (m_objMPlay.isPlaying()) {
			// Pausing leaves the other buttons as they are; from btn_Click the player is always
			// newly prepared, so the start branch runs there.
			m_objMPlay.pause();
			String strText = getString(R.string.input_record_voice);
			m_btnVoice.setText(strText);

		}else {
			// 再生されていない、再生開始させる
			m_objMPlay.seekTo(0);
			m_objMPlay.start();
			String strText = getString(R.string.input_record_voice_play);
			m_btnVoice.setText(strText);

			// ボタン制御
			SetEnableButtons(true);
		}
	}

	/*****************************************************************/
	/** 再生終了
	 *****************************************************************/
	protected void stopMediaplay() {

		// With no player this does nothing, and the caption and buttons stay unchanged.
		if (m_objMPlay != null) {
			if (m_objMPlay.isPlaying()) {
				m_objMPlay.stop();
			}
			// Releasing and setting the field to null marks playback as over, so the next VOICE tap
			// creates a new player.
			m_objMPlay.release();
			m_objMPlay = null;

			String strText = getString(R.string.input_record_voice);
			m_btnVoice.setText(strText);

			// ボタン制御
			SetEnableButtons(false);
		}
	}

	/*****************************************************************/
	/** 音声再生終了時のイベント
	 *****************************************************************/
	@Override
	public void onCompletion(MediaPlayer mp) {

		// Ends in the same state as stopMediaplay: idle caption, player released and null, buttons
		// enabled again.
		String strText = getString(R.string.input_record_voice);
		m_btnVoice.setText(strText);

		m_objMPlay.release();
		m_objMPlay = null;

		// ボタン制御
		SetEnableButtons(false);
	}


	/*****************************************************************/
	/** onDestroyメソッド
	 *****************************************************************/
	@Override
	protected void onDestroy() {

		// Exceptions from stopping the player are caught and ignored so super.onDestroy is still
		// reached.
		try {
			// 再生中のMediaPlayerを停止
			if ( m_objMPlay != null) {

				// 念のため念入りにError確認
				try {
					// MP Release
					stopMediaplay();

				} catch (IllegalArgumentException ex) {
				} catch (IllegalStateException ex) {
				} catch (Exception ex) {
				}
		    }

		}catch (Exception e) {
		}

		// Called whether or not a player existed or stopping it threw.
		super.onDestroy();
	}
}
