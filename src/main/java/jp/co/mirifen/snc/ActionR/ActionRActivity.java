/*
 * Shows the splash layout, deletes the stored record history entries and files, and vacuums the
 * database before anything else runs. It then checks free internal memory: when short, it writes
 * the memory-lost message into the loading label and stays on this screen; otherwise it opens the
 * menu after a short delay.
 */
package jp.co.mirifen.snc.ActionR;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Base.LogEx;

// 起動時のスプラッシュ画面を表示し、メニュー画面へ遷移します。
public class ActionRActivity extends BaseActivity {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //タイトルバー削除
		setContentView(R.layout.splash);
		LogEx.Start(this, "onCreate");
		super.DeleteRecordHistoryInfos();
		super.DeleteRecordHistoryFiles();
		
		super.DBVacuum();
		
		
	    if (!IsAvailableLimitMemory(this, true)) {
			super.SetTextView(R.id.splash_act_lbl_loading, R.string.record_recording_memory_lost);
	    	LogEx.Error(this, "onCreate", "available memory size short"); 
	    	return;
	    } else {
			Handler hdl = new Handler();
			// The 500 ms delay keeps the splash visible; splashHandler then starts MenuActivity
			// and calls finish() so Back from the menu does not return here.
			hdl.postDelayed(new splashHandler(), 500);
			LogEx.End(this, "onCreate");
	    }
	}
	
	class splashHandler implements Runnable {

		public void run() {
			Intent i = new Intent(getApplication(), MenuActivity.class);
			startActivity(i);
			finish();
		}
	}
	
}
