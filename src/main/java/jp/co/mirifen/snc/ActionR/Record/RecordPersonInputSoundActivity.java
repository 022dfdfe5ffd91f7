/*
 * Runs a two-tab screen for one voice file: on the first tab the user records a new clip through
 * SoundCtrl, plays or pauses it, deletes it or sets it as the voice file held in RecordPersonInfo,
 * and on the second tab plays or deletes the file already held there. Each of the six action
 * buttons calls btn_Click with an enSelectMode value, which acts and then calls SetEnableButtons
 * to recompute the enabled buttons from the recording state, the single shared MediaPlayer and
 * whether each file path is set. Recording runs under a progress dialog polled by a background
 * thread, which posts to progressHandler to stop the recording once the dialog closes. Deleting
 * and replacing a held file go through confirmHandler, which shows a confirm dialog chosen by an
 * nData code. Setting or deleting the held voice file ends the activity with RESULT_OK.
 */
package jp.co.mirifen.snc.ActionR.Record;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.FileBaseCtrl;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.Base.MessageData;
import jp.co.mirifen.snc.ActionR.Device.MemoryInfo;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Sound.SoundCtrl;
import jp.co.mirifen.snc.ActionR.data.DateInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonInfo;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

//--------------------------------------------------------------------------------------------------------------
//	*人マスタ登録の音声指定画面を処理するActivityクラス
//--------------------------------------------------------------------------------------------------------------
public class RecordPersonInputSoundActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {
	
	// Select Mode Type
	protected enum enSelectMode{
		/**
		 * Values ending in 1 act on the new recording held by SoundCtrl and values ending in 2 act
		 * on the voice file held in RecordPersonInfo; INIT is used at open and after a cancelled
		 * confirm. btn_Click passes the same value on to SetEnableButtons.
		 */
		INIT,
		RECORD1,
		LISTEN1,
		DELETE1,
		SET1,
		LISTEN2,
		DELETE2,
	}
	
	// UI
	protected Button m_btnRecord1		= null;
	/**
	 * Like m_btnRecord1, these are set once in onCreate; the two listen buttons double as pause
	 * buttons, and playMediaplay and onCompletion switch their labels.
	 */
	protected Button m_btnListen1		= null;
	protected Button m_btnDelete1		= null;
	protected Button m_btnSet1			= null;
	protected Button m_btnListen2		= null;
	protected Button m_btnDelete2		= null;
	
	// Common
	protected SoundCtrl m_objSoundCtrl	 = null;
	/**
	 * The one player shared by both tabs, null whenever nothing is prepared; btn_Click and
	 * SetEnableButtons test that null to tell "no player" apart from "paused".
	 */
	protected MediaPlayer m_objMPlay	 = null;
	/**
	 * Tells which file the current player was prepared from (true for the SoundCtrl recording),
	 * not which tab is visible; it decides which listen button gets the play or pause label.
	 */
	protected boolean m_bSelectTab1		 = true;
	/**
	 * Once a recording starts this dialog is shown, and the background thread loops while it is
	 * showing, so dismissing it is what ends a recording.
	 */
	protected ProgressDialog m_progDlg 	 = null;
	/**
	 * Initial dialog text; the polling thread replaces the shown text with a memory readout on
	 * each pass.
	 */
	protected	String	m_strProgMsg	 = "";
	/**
	 * Holds the path of the voice file played and deleted on the second tab; SET1 and the replace
	 * confirm write the new recording's path into it, and the tab 2 delete confirm clears it to an
	 * empty string.
	 */
	RecordPersonInfo	m_objRecordPersonInfo	= null;
	
	// Proc
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// タイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		// View
		setContentView(R.layout.record_personinputsound);
		
		String strFuncName = "onCreate";

		// ボリューム調節キーの調節対象をSTREAM_MUSICに
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//	インテントの取得
		Intent it = getIntent();
		// Without an intent the activity finishes with both helpers left null; onDestroy tests
		// each for null, so this path reaches its cleanup without a crash.
		if (it == null) {
			//	インテント無しの場合
			LogEx.Error(this,strFuncName,"no Intent");
			finish();
		} else {
			//	クラスの生成
			m_objRecordPersonInfo = new RecordPersonInfo(this);
			//	サウンドクラス
			m_objSoundCtrl = new SoundCtrl(this,false);
			// No player exists until a listen button is pressed.
			m_objMPlay = null;
			
			// TAB
			TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
			// setup() is needed before adding tabs when the TabHost is found by id rather than
			// hosted by a TabActivity.
			tabHost.setup();

			// TAB 1
			String strTabTitle = getString(R.string.record_set_sound);
			TabHost.TabSpec tab1 = tabHost.newTabSpec(strTabTitle);
			tab1.setIndicator(strTabTitle);
			tab1.setContent(R.id.recordpersoninputsound_act_content1);
			tabHost.addTab(tab1);

			// TAB 2
			strTabTitle = getString(R.string.record_ref_sound);
			TabHost.TabSpec tab2 = tabHost.newTabSpec(strTabTitle);
			tab2.setIndicator(strTabTitle);
			tab2.setContent(R.id.recordpersoninputsound_act_content2);
			tabHost.addTab(tab2);
			
			// 初期タブ
			tabHost.setCurrentTab(0);
			// No tab-change listener is set, so after this only startMediaPlay changes the flag,
			// and switching tabs by hand leaves it as it was.
			m_bSelectTab1 = true;
			
			// ボタンの設定
			//	録音の実行
			m_btnRecord1 = super.EnableButton(R.id.recordpersoninputsound_act_btn_record, true);
			// Each action button forwards its own mode to btn_Click, which does the work and then
			// refreshes every button's state.
			m_btnRecord1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					btn_Click(enSelectMode.RECORD1);
				}
			});
			//	録音データの再生の実行
			m_btnListen1 = super.EnableButton(R.id.recordpersoninputsound_act_btn_listen, true);
			m_btnListen1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					btn_Click(enSelectMode.LISTEN1);
				}
			});
			//	録音データの削除
			m_btnDelete1 = super.EnableButton(R.id.recordpersoninputsound_act_btn_delete, true);
			m_btnDelete1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					btn_Click(enSelectMode.DELETE1);
				}
			});
			//	録音確定ボタン
			m_btnSet1 = super.EnableButton(R.id.recordpersoninputsound_act_btn_set, true);
			m_btnSet1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					btn_Click(enSelectMode.SET1);
				}
			});
			
	    	//	登録済み音声データの再生
			m_btnListen2 = super.EnableButton(R.id.recordpersoninputsound_act_btn_listen2, true);
			m_btnListen2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					btn_Click(enSelectMode.LISTEN2);
				}
			});
			//	登録済み音声データの削除
			m_btnDelete2 = super.EnableButton(R.id.recordpersoninputsound_act_btn_delete2, true);
			m_btnDelete2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					btn_Click(enSelectMode.DELETE2);
				}
			});
			//	「戻る」ボタン
			Button btnBack = super.EnableButton(R.id.recordpersoninputsound_act_btn_back, true);
			btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Leaves without calling setResult, so the caller receives the default
					// RESULT_CANCELED.
					finish();
				}
			});
			
	        //	ボタンのイネーブル制御（開始時）
			this.SetEnableButtons(enSelectMode.INIT);
			
		}
	}
	
    @Override
    public void onPause(){
    	// Nothing is stopped here; recording and playback are cleaned up only in onDestroy.
    	super.onPause(); 
    }

	//--------------------------------------------------------------------------------------------------------------
	//	ボタンのイネーブル制御（画面を開いた状態表示時）
	//--------------------------------------------------------------------------------------------------------------
	protected void SetEnableButtons(enSelectMode nMode) {
		// 保存されたファイルがちゃんと存在しているか
		String strSavedVoiceFile = m_objRecordPersonInfo.getVoiceFilePath();
		// A held path whose file no longer exists is cleared in RecordPersonInfo too, so later
		// reads and the tab 2 buttons treat it as unset.
		if (strSavedVoiceFile.length() > 0) {
			if (FileBaseCtrl.IsExist(strSavedVoiceFile) == false) {
				strSavedVoiceFile = "";
				m_objRecordPersonInfo.SetVoiceFilePath("");
			}
		}
		
	    // 録音ファイルが指定されている場合
		String strFilePath = m_objSoundCtrl.getSavedFilePath();

		// 選択モード別の処理
		switch (nMode) {
			// Outside recording and playback the state follows only the two paths: a non-empty
			// SoundCtrl path disables record and enables listen, delete and set, and a non-empty
			// held path enables both tab 2 buttons. For example, once a tab 1 delete is confirmed
			// the recording path is empty and record is the only tab 1 button enabled.
			case INIT:
			case DELETE1:
			case SET1:
			case DELETE2:
				if (strFilePath.length() > 0) {
					//	録音ボタンの無効化
					m_btnRecord1.setEnabled(false);
	
					//	追加録音データ再生ボタン等の有効化
					m_btnListen1.setEnabled(true);
					m_btnDelete1.setEnabled(true);
					m_btnSet1.setEnabled(true);
				} else {
					//	録音ボタンの有効化
					m_btnRecord1.setEnabled(true);
					
					//	追加録音データ再生ボタン等の無効化
					m_btnListen1.setEnabled(false);
					m_btnDelete1.setEnabled(false);
					m_btnSet1.setEnabled(false);
				}
				if (strSavedVoiceFile.length() > 0) {
					//	再生ボタン等の有効化
					m_btnListen2.setEnabled(true);
					m_btnDelete2.setEnabled(true);
				} else {
					//	再生ボタン等の無効化
					m_btnListen2.setEnabled(false);
					m_btnDelete2.setEnabled(false);
				}
				break;
			case RECORD1:
				// While recording, only the record button stays enabled, because a second press of
				// it stops the recording.
				if (m_objSoundCtrl.IsRecording() == true) {
					//	録音ボタン以外の無効化
					m_btnRecord1.setEnabled(true);
					m_btnListen1.setEnabled(false);
					m_btnDelete1.setEnabled(false);
					m_btnSet1.setEnabled(false);
					m_btnListen2.setEnabled(false);
					m_btnDelete2.setEnabled(false);
				} else {
					// Once the recording has stopped, the same path-based rule as INIT applies.
					if (strFilePath.length() > 0) {
						//	録音ボタンの無効化
						m_btnRecord1.setEnabled(false);
	
						//	追加録音データ再生ボタン等の有効化
						m_btnListen1.setEnabled(true);
						m_btnDelete1.setEnabled(true);
						m_btnSet1.setEnabled(true);
					} else {
						//	録音ボタンの有効化
						m_btnRecord1.setEnabled(true);
						
						//	追加録音データ再生ボタン等の無効化
						m_btnListen1.setEnabled(false);
						m_btnDelete1.setEnabled(false);
						m_btnSet1.setEnabled(false);
					}
					if (strSavedVoiceFile.length() > 0) {
						//	再生ボタン等の有効化
						m_btnListen2.setEnabled(true);
						m_btnDelete2.setEnabled(true);
					} else {
						//	再生ボタン等の無効化
						m_btnListen2.setEnabled(false);
						m_btnDelete2.setEnabled(false);
					}
				}
				break;
			case LISTEN1:
				// While the recording plays, listen1 keeps its state (enabled, since it was just
				// pressed) so it can pause, and every other button is disabled; when paused,
				// record stays off, delete and set come back and tab 2 follows the held path.
				if (m_objMPlay != null) {
					if (m_objMPlay.isPlaying() == true) {
						//	ボタンの無効化
						m_btnRecord1.setEnabled(false);
						m_btnDelete1.setEnabled(false);
						m_btnSet1.setEnabled(false);
						m_btnListen2.setEnabled(false);
						m_btnDelete2.setEnabled(false);
					} else {
						//	保存指定された対象
						m_btnRecord1.setEnabled(false);
						m_btnDelete1.setEnabled(true);
						m_btnSet1.setEnabled(true);
						if (strSavedVoiceFile.length() > 0) {
							//	再生ボタン等の有効化
							m_btnListen2.setEnabled(true);
							m_btnDelete2.setEnabled(true);
						} else {
							//	再生ボタン等の無効化
							m_btnListen2.setEnabled(false);
							m_btnDelete2.setEnabled(false);
						}
					}
				} else {
					// No player means preparing failed or playback finished, since onCompletion
					// passes this mode after releasing it; listen1 is not touched here and the
					// rest follow the two paths.
					if (strFilePath.length() > 0) {
						//	録音ボタンの無効化
						m_btnRecord1.setEnabled(false);

						//	追加録音データ再生ボタン等の有効化
						m_btnDelete1.setEnabled(true);
						m_btnSet1.setEnabled(true);
					} else {
						//	録音ボタンの有効化
						m_btnRecord1.setEnabled(true);
						
						//	追加録音データ再生ボタン等の無効化
						m_btnDelete1.setEnabled(false);
						m_btnSet1.setEnabled(false);
					}
					if (strSavedVoiceFile.length() > 0) {
						//	再生ボタン等の有効化
						m_btnListen2.setEnabled(true);
						m_btnDelete2.setEnabled(true);
					} else {
						//	再生ボタン等の無効化
						m_btnListen2.setEnabled(false);
						m_btnDelete2.setEnabled(false);
					}
				}
				break;
			case LISTEN2:
		    	// タブ２（登録済み音声再生時）
				if (m_objMPlay != null) {
					// Mirror of LISTEN1 for the held file: while it plays, listen2 keeps its state
					// so it can pause; when paused, the tab 1 buttons follow the recording path
					// and delete2 is enabled again.
					if (m_objMPlay.isPlaying() == true) {
						//	ボタンの無効化
						m_btnRecord1.setEnabled(false);
						m_btnListen1.setEnabled(false);
						m_btnDelete1.setEnabled(false);
						m_btnSet1.setEnabled(false);
						m_btnDelete2.setEnabled(false);
					} else {
						//	保存指定された対象
						m_btnRecord1.setEnabled(false);
						if (strFilePath.length() > 0) {
							//	再生ボタン等の有効化
							m_btnListen1.setEnabled(true);
							m_btnDelete1.setEnabled(true);
							m_btnSet1.setEnabled(true);
						} else {
							//	再生ボタン等の無効化
							m_btnListen1.setEnabled(false);
							m_btnDelete1.setEnabled(false);
							m_btnSet1.setEnabled(false);
						}
						m_btnDelete2.setEnabled(true);
					}
				} else {
					// With no player the rule matches LISTEN1's no-player branch, leaving listen1
					// untouched and setting both tab 2 buttons from the held path.
					if (strFilePath.length() > 0) {
						//	録音ボタンの無効化
						m_btnRecord1.setEnabled(false);

						//	追加録音データ再生ボタン等の有効化
						m_btnDelete1.setEnabled(true);
						m_btnSet1.setEnabled(true);
					} else {
						//	録音ボタンの有効化
						m_btnRecord1.setEnabled(true);
						
						//	追加録音データ再生ボタン等の無効化
						m_btnDelete1.setEnabled(false);
						m_btnSet1.setEnabled(false);
					}
					if (strSavedVoiceFile.length() > 0) {
						//	再生ボタン等の有効化
						m_btnListen2.setEnabled(true);
						m_btnDelete2.setEnabled(true);
					} else {
						//	再生ボタン等の無効化
						m_btnListen2.setEnabled(false);
						m_btnDelete2.setEnabled(false);
					}
				}
				break;
			default:
				break;
		}
	}		
	
	//--------------------------------------------------------------------------------------------------------------
	//	録音ボタンのクリック時のイベント処理（録音ON/OFF）
	//--------------------------------------------------------------------------------------------------------------
	protected void RecordingSound() {
		// One button toggles recording: it starts when idle and stops when a recording is running.
		if (m_objSoundCtrl.IsRecording() == false) {
			try {
				// The label change, the dialog and the thread below run only if this call returns
				// normally.
				m_objSoundCtrl.startRecording(true);
	        	// ボタンの文字列変更
				m_btnRecord1.setText(getString(R.string.recordpersonselectmode_act_btn_recording));
				// ダイアログを生成
				m_progDlg = new ProgressDialog(this);
				/** プログレスダイアログのスタイルを設定（STYLE_HORIZONTAL：バースタイル） */
				m_progDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				/** プログレスダイアログにメッセージを設定 */
				m_strProgMsg = this.getString(R.string.sound_recording_);
				m_progDlg.setMessage(m_strProgMsg);
				/** プログレスダイアログの最大値を設定 */
				m_progDlg.setMax(StaticValue.ST_MAX_SOUND_SECOND);
				/** バックキーでキャンセルできないように設定 */
				m_progDlg.setCancelable(false);
	            //	中止ボタンの設定
				m_progDlg.setButton(getString(R.string.sound_recording_btn_stop),new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						try {
							m_progDlg.dismiss();
						} catch (Throwable e) {}
					}
				});
				/** プログレスダイアログを表示 */
				m_progDlg.show();
				// The dialog is shown before the thread starts, because the loop exits as soon as
				// isShowing is false.
				new Thread(runnable).start();
	        } catch(Exception ex) {
	        	// A start failure shows its message and leaves the button label unchanged;
	        	// btn_Click still refreshes the buttons afterwards.
	        	Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		} else {
			RecordingStop();
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------
	//	プログレスバーの処理スレッド
	//--------------------------------------------------------------------------------------------------------------
	private Runnable runnable = new Runnable() {
		// Runs off the UI thread, polling about every 100 ms until the dialog is dismissed, either
		// by the stop button or here on reaching the maximum, then hands control back to the UI
		// thread through progressHandler.
		public void run() {
			// With no dialog it returns at once and sends no message, so the recording is not
			// stopped from here.
			if (m_progDlg != null) {
				Calendar beforeCal = Calendar.getInstance();
				
				while (m_progDlg.isShowing()) {
					try { Thread.sleep(100); } catch (InterruptedException e) {}  
					Calendar afterCal = Calendar.getInstance();
					// beforeCal is fixed when the thread starts, so nSecond is the total elapsed
					// count from DateInfo.getSecond, not the time since the last pass.
					long nSecond = DateInfo.getSecond(beforeCal, afterCal);
					
					try {
						/** 空き容量/総容量と経過秒数を表示 */
			            String strMsg = getString(R.string.sound_recording_add);
			            // The readout is the available size, a slash, then the total size, as
			            // MemoryInfo reports them for internal memory, appended to the base text.
			            strMsg += String.valueOf(MemoryInfo.getAvailableSizeOnInternalMemory()) + "/";
			            strMsg += String.valueOf(MemoryInfo.getTotalSizeOnInternalMemory());
			            // The dialog's text is set on the UI thread.
			            final String strText = strMsg;
			            runOnUiThread(() -> m_progDlg.setMessage(strText));
						// Progress is the elapsed second count, so the bar fills toward the
						// maximum StaticValue.ST_MAX_SOUND_SECOND set when the dialog was built.
						m_progDlg.setProgress((int)nSecond);
					} catch (Throwable e) {}

					try {
						// 最大時間に達したら録音を終了
						if (m_progDlg.getMax() <= nSecond) {
							if (m_progDlg.isShowing() == true) {
								m_progDlg.dismiss();
							}
						}
					} catch (Throwable e) {}
				}
				// progressHandler was created with the activity on the main thread, so its
				// handleMessage, which changes buttons, runs there.
				Message message = new Message();
				progressHandler.sendMessage(message);
			}
		}
	};

    //--------------------------------------------------------------------------------------------------------------
    //	録音終了時の処理ハンドラ
    //--------------------------------------------------------------------------------------------------------------
	final Handler progressHandler = new Handler(){
        //ハンドルメッセージ (非同期処理スレッドからのメッセージを受け取る) 
    	public void handleMessage(Message msg){
			// 録音停止
			RecordingStop();
			//	ボタンのイネーブル制御（ストップ時）
			SetEnableButtons(enSelectMode.RECORD1);
    	}
    };
    
	// 録音停止
	protected void RecordingStop() {
		// The label is reset even when stopRecording throws, because the catch swallows the error
		// and falls through. A recording that could not be stopped (stopped before any sound was
		// taken) leaves no usable file, so that file is deleted.
		try {
			// Short memory shows a warning; the recording is stopped all the same.
			BaseActivity.IsAvailableLimitMemory(this);

	        //	録音しているか
			if (m_objSoundCtrl.IsRecording() == true) {
				// 録音停止
				m_objSoundCtrl.stopRecording();
			}
		} catch (Throwable e) {
			m_objSoundCtrl.DeleteFile();
		}

    	// ボタンの文字列変更
		m_btnRecord1.setText(getString(R.string.recordpersonselectmode_act_btn_record));
	}
	
	//--------------------------------------------------------------------------------------------------------------
	//	ボタンのクリック時のイベント処理
	//--------------------------------------------------------------------------------------------------------------
	protected void btn_Click(enSelectMode nMode) {
		// Read before any action, so SET1 decides from the path that was held when the button was
		// pressed.
		String strSavedBeforeFile = m_objRecordPersonInfo.getVoiceFilePath();

		// 選択モード別の処理
		switch (nMode) {
			case RECORD1:
				// Starts or stops recording; the SetEnableButtons(RECORD1) call below then sees
				// the new recording state.
				RecordingSound();
				break;
			case LISTEN1:
			{
				// With no player, a new one is prepared from the tab 1 recording. With an existing
				// player, the click toggles play/pause. A player left paused on tab 2's file is
				// let go first.
				if (m_objMPlay != null && m_bSelectTab1 == false) {
					stopMediaplay();
				}
				if (m_objMPlay == null) {
					// 再生準備
					startMediaPlay(m_objSoundCtrl.getSavedFilePath(), true);
					// 再生実行（準備できた場合）
					if (m_objMPlay != null) {
						playMediaplay();
					}
				} else {
					// 再生実行
					playMediaplay();
				}
			}
				break;
			case DELETE1:
				// Asks for confirmation only when a recording exists; the dialog is posted to
				// confirmHandler, so the refresh below runs before it appears.
				if (m_objSoundCtrl.getSavedFilePath().length() > 0) {
					Message objMsg = getMessageForDeleteConfirm(true);
			        confirmHandler.sendMessage(objMsg);
				}
				break;
			case SET1:
			{
				// If a previously held file is still on disk, replacing it needs confirmation
				// (nData 0), and on OK that old file is deleted; otherwise the recording path is
				// moved over at once.
				boolean bExist = false;
				
				// 以前指定されていた音声ファイルが存在するか
				if (strSavedBeforeFile.length() > 0) {
					if (FileBaseCtrl.IsExist(strSavedBeforeFile) == true) {
						bExist = true;
					}
				}
				
				if (bExist == true) {
					Message objMsg = getMessageForUpdateConfirm();
			        confirmHandler.sendMessage(objMsg);
				} else {
					// 選択した録音ファイルを指定項目へ移動させる
					m_objRecordPersonInfo.SetVoiceFilePath(m_objSoundCtrl.getSavedFilePath());
					// 録音ファイル情報をクリア
					m_objSoundCtrl.ClearFilePath();
		        	// インテントにセット
					Intent it = new Intent();
					// 選択情報を親画面に返す
					setResult(RESULT_OK, it);
				    // 終了
					finish();
					// Returns so that no button refresh runs on a finishing activity.
					return;
				}
			}
				break;
			case LISTEN2:
		    	// タブ２（登録済み音声再生時）
				if (m_objMPlay != null && m_bSelectTab1 == true) {
					stopMediaplay();
				}
				if (m_objMPlay == null) {
					// 再生準備
					startMediaPlay(m_objRecordPersonInfo.getVoiceFilePath(), false);
					// 再生実行（準備できた場合）
					if (m_objMPlay != null) {
						playMediaplay();
					}
				} else {
					// 再生実行
					playMediaplay();
				}
				break;
			case DELETE2:
				// Confirms only when a held path is set.
				if (m_objRecordPersonInfo.getVoiceFilePath().length() > 0) {
					Message objMsg = getMessageForDeleteConfirm(false);
			        confirmHandler.sendMessage(objMsg);
				}
				break;
			default:
				// Any mode not handled above, such as INIT, returns without a refresh.
				return;
		}

		// ボタンのイネーブル制御
		SetEnableButtons(nMode);
	}
	
	//--------------------------------------------------------------------------------------------------------------
	//	選択別の再生準備
	//--------------------------------------------------------------------------------------------------------------
	protected void startMediaPlay(String strFilePath, boolean bTab1) {
		
		String strFuncName = "startMediaPlay";
		
		// MediaPlayerを生成
		m_objMPlay = new MediaPlayer();
		// 音楽ファイルを読み込む
		try {
			// The player reads the file through its descriptor, which may be closed once it is set.
			// An IOException is logged and the player is let go, so nothing is played.
			FileInputStream fis = new FileInputStream(strFilePath);
			// An empty path, as when no file is held, fails to open and takes the IOException
			// branch below.
			if (fis != null) {
				m_objMPlay.setDataSource(fis.getFD());
				fis.close();
			}
			
			m_objMPlay.prepare();
			// Set only on success, so a failed prepare leaves the flag describing the previous
			// player.
			m_bSelectTab1 = bTab1;
		} catch (IOException e) {
			// エラー
			LogEx.Error(this,strFuncName,e);
			m_objMPlay.release();
			m_objMPlay = null;
			return;
		}

		// 再生完了後の処理の設定
		m_objMPlay.setOnCompletionListener(this);
	}
	
	//--------------------------------------------------------------------------------------------------------------
	//	メディア再生
	//--------------------------------------------------------------------------------------------------------------
	protected void playMediaplay() {
		String strText; 

		// Requires a non-null player; a press while playing pauses, and a press while not playing
		// starts over.
		if (m_objMPlay.isPlaying() == true) {
			m_objMPlay.pause();
			strText = getString(R.string.recordpersoninputsound_act_btn_listen);

			// The label goes on the listen button of whichever file the player holds, chosen by
			// m_bSelectTab1.
			if (m_bSelectTab1) {
				m_btnListen1.setText(strText);
			} else {
				m_btnListen2.setText(strText);
			}
		} else {
			// Seeking to 0 means a paused clip is not resumed: every start plays from the
			// beginning.
			m_objMPlay.seekTo(0);
			// 再生開始
			m_objMPlay.start();
			strText = getString(R.string.recordpersoninputsound_act_btn_pause);

			if (m_bSelectTab1) {
				m_btnListen1.setText(strText);
			} else {
				m_btnListen2.setText(strText);
			}
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------
	//	メディア停止（クローズ）
	//--------------------------------------------------------------------------------------------------------------
	protected void stopMediaplay() {
		// 再生中なら停止して参照を外す
		if (m_objMPlay != null) {
			// Only stops the player if it is playing. It is released either way, so the next
			// listen press builds a new player.
			if (m_objMPlay.isPlaying() == true) {
				m_objMPlay.stop();
			}
			m_objMPlay.release();
			m_objMPlay = null;
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------
	//	音声再生の終了時の処理
	//--------------------------------------------------------------------------------------------------------------
	public void onCompletion(MediaPlayer mediaPlayer) {
		// ボタンのイネーブル制御
		enSelectMode nMode = enSelectMode.LISTEN1;
		// Resets the label of the listen button that started playback and releases the player;
		// with the player null, SetEnableButtons takes its no-player branch for that tab.
		String strText = getString(R.string.recordpersoninputsound_act_btn_listen);

		if (m_bSelectTab1) {
			m_btnListen1.setText(strText);
		} else {
			m_btnListen2.setText(strText);
			nMode = enSelectMode.LISTEN2;
		}
		
		// m_objMPlay解放
		m_objMPlay.release();
		m_objMPlay = null;
		SetEnableButtons(nMode);
	}

    //--------------------------------------------------------------------------------------------------------------
    //	録音ファイル削除・更新確認時の処理Handler
    //--------------------------------------------------------------------------------------------------------------
	final Handler confirmHandler = new Handler(){
        //ハンドルメッセージ (非同期処理スレッドからのメッセージを受け取る) 
    	public void handleMessage(Message msg){
    		// Runs on the main thread like progressHandler; each message builds a dialog that
    		// can't be cancelled, whose OK action nData chooses: 0 replaces the held file, 1
    		// deletes the new recording, 2 deletes the held file.
    		MessageData objMsgData;
    		
    		objMsgData = getMessageDataForDeleteCondirm(msg);
			String strTitle = objMsgData.getTitle();
			String strMessage = objMsgData.getMessage();
			String strOK = objMsgData.getOK();
			String strCancel = objMsgData.getCancel();
			int nData = objMsgData.getData();
    		
    		//  確認ダイヤログを開く
    		AlertDialog.Builder objAltDlg = new AlertDialog.Builder(RecordPersonInputSoundActivity.this);
    		objAltDlg.setTitle( strTitle );
    		objAltDlg.setMessage( strMessage );
    		objAltDlg.setCancelable(false);
    		// Cancel touches no file and returns the buttons to the path-based INIT state.
    		objAltDlg.setNegativeButton(strCancel,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	// キャンセル時はボタンの状態を戻す。
            		SetEnableButtons(enSelectMode.INIT);
                }
            });
    		
    		switch (nData) {
    			case 0:			//	確定保存時
    	    		objAltDlg.setPositiveButton(strOK,new DialogInterface.OnClickListener() {
    	                // The old path is read before it is overwritten, so the delete below
    	                // removes the previous file and not the new one.
    	                public void onClick(DialogInterface dialog, int whichButton) {

    	                	// 以前指定されていたファイル
    	                	String strFilePath = m_objRecordPersonInfo.getVoiceFilePath();

    	                	// 選択した録音ファイルを指定項目へ移動させる
    	    				m_objRecordPersonInfo.SetVoiceFilePath(m_objSoundCtrl.getSavedFilePath());
    	                	
    	    				// 既存ファイル削除
    	    				FileBaseCtrl.DeleteFile(strFilePath);
    	                	
    						// 録音ファイル情報をクリア
    	    				m_objSoundCtrl.ClearFilePath();

    	    				// The result intent carries no extras; the caller learns only
    	    				// RESULT_OK.
    	    				Intent it = new Intent();
        					setResult(RESULT_OK,it);
        					finish();		//	終了時
                        }
    	            });
    		
	    			break;
    			case 1:			//　削除時（新規追加時）
    	    		objAltDlg.setPositiveButton(strOK,new DialogInterface.OnClickListener() {
		                // The player is released before the file is deleted, because the recording
		                // may be the file it was prepared from; the activity stays open for a new
		                // recording.
		                public void onClick(DialogInterface dialog, int whichButton) {
			                //	音声ファイルの削除（その再生も終える）
		                	stopMediaplay();
		                	m_objSoundCtrl.DeleteFile();
		            		//	ボタンの状態を戻す。
		            		SetEnableButtons(enSelectMode.DELETE1);
                        }
		            });
    	    		break;
    			// Deletes the held file on disk, clears the path and closes with RESULT_OK.
    			case 2:			//　削除時（登録後）
    	    		objAltDlg.setPositiveButton(strOK,new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	FileBaseCtrl.DeleteFile(m_objRecordPersonInfo.getVoiceFilePath());
		                	// 音声ファイル指定をクリア
		                	m_objRecordPersonInfo.SetVoiceFilePath("");
		                	// Activityを閉じる
	        				Intent it = new Intent();
	    					setResult(RESULT_OK,it);
	    					finish();		//	終了時
                        }
		            });
    	    		break;
    			default:
    				// An unknown code shows no dialog at all.
    				return;
    		}

    		objAltDlg.create().show();
    	}
    };

    //--------------------------------------------------------------------------------------------------------------
    //	録音ファイル削除確認メッセージの生成
    //--------------------------------------------------------------------------------------------------------------
    public Message getMessageForDeleteConfirm(boolean bTab1) {
		// 確認メッセージを出す
		Message objMsg = new Message();
    	//	メッセージ定義を設定する
        Bundle objBundle = new Bundle();
        objBundle.putString("title",    this.getString(R.string.sound_del_title));
        objBundle.putString("message",  this.getString(R.string.sound_del_msg  ));
        objBundle.putString("ok",       this.getString(R.string.sound_del_OK    ));
        objBundle.putString("cancel",   this.getString(R.string.sound_del_Cancel));
        // nData 1 marks the recording delete and 2 the held-file delete; confirmHandler switches
        // on this value.
        int nTab = 1;
        if (bTab1 == false) {
        	nTab = 2;
        }
        objBundle.putInt("nData",   nTab);

        //	メッセージにデータを設定する
        objMsg.setData(objBundle);
        return objMsg;
    }

    /**
     * Reads the five entries back by the keys that both message builders write, so it serves the
     * update message as well.
     */
    public MessageData getMessageDataForDeleteCondirm (Message objMsg) {
		Bundle objBundle = objMsg.getData(); 
        MessageData objMsgData = new MessageData(objBundle.get("title"),objBundle.get("message"),
        										 objBundle.get("ok"),objBundle.get("cancel"),
        										 objBundle.get("nData"));
        return objMsgData;
    }
    
    //--------------------------------------------------------------------------------------------------------------
    //	録音ファイル更新確認メッセージの生成
    //--------------------------------------------------------------------------------------------------------------
    public Message getMessageForUpdateConfirm() {
  		// 追加か更新か確認を出す
  		Message objMsg = new Message();
      	//	メッセージ定義を設定する
          Bundle objBundle = new Bundle();
          objBundle.putString("title",    this.getString(R.string.sound_upd_title));
          objBundle.putString("message",  this.getString(R.string.sound_upd_msg  ));
          objBundle.putString("ok",       this.getString(R.string.sound_upd_OK    ));
          objBundle.putString("cancel",   this.getString(R.string.sound_upd_Cancel));
          // 0 selects the replace action in confirmHandler.
          objBundle.putInt("nData",   0);

          //	メッセージにデータを設定する
          objMsg.setData(objBundle);
        return objMsg;
    }

	@Override
	protected void onDestroy() {

		// A recording still running when the activity ends is stopped, with errors ignored, and
		// its file is deleted, so a partial clip is not kept.
		if (m_objSoundCtrl != null) {
			// 録音停止
			if (m_objSoundCtrl.IsRecording() == true) {
				try {
					// 録音停止
					m_objSoundCtrl.stopRecording();
				} catch (Exception e) {
				
				}
				// ファイル削除
				m_objSoundCtrl.DeleteFile();
			}
		}

		// A player still held is stopped and released.
		if (m_objMPlay != null) {
			try {
				// 再生停止
				stopMediaplay();
			} catch (Exception e) {
				
			}
		}
		
		super.onDestroy();
	}
}
