/*
 * Base Activity that logs every lifecycle callback through LogEx and gives subclasses small view
 * helpers. Most helpers take a layout id, look the view up with findViewById, then set its text,
 * visibility, enabled state, color, input filter or adapter, returning the view for further use.
 * Static helpers build Intents (image preview, return to the menu), a blocking progress dialog,
 * and Messages whose Bundle carries photo-save dialog text; getMessageDataForPhotoSave reads that
 * Bundle back by the same keys. The memory checks show a warning dialog when internal memory is
 * short, and voice-recognition results are appended to an EditText.
 */
package jp.co.mirifen.snc.ActionR.Base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.InputFilter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.CameraCtrl.ImageFileCtrl;
import jp.co.mirifen.snc.ActionR.CameraCtrl.ImagePreviewActivity;
import jp.co.mirifen.snc.ActionR.CameraCtrl.ImagePreviewActivityEx;
import jp.co.mirifen.snc.ActionR.Device.MemoryInfo;
import jp.co.mirifen.snc.ActionR.MenuActivity;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

public class ActivityEx extends Activity{
	
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Each lifecycle override calls super first and then logs its callback name with LogEx.Proc,
	 * so the log follows the framework's call order.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		LogEx.Proc(this, "onStart");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		LogEx.Proc(this, "onRestart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogEx.Proc(this, "onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LogEx.Proc(this, "onPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LogEx.Proc(this, "onStop");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogEx.Proc(this, "onDestroy");
	}

	
	// 音声認識
    protected String CheckAndGetSoundRecognize(int requestCode, int resultCode, Intent data, EditText txtTarget) {
		// Returns null unless this is the recognizer's request code with RESULT_OK. Otherwise it
		// appends the best candidate to txtTarget and returns the field's full text; for example
		// "abc" plus "def" returns "abcdef" with the cursor at 6.
		String strResult = null;
		
		if (requestCode == StaticValue.REQUEST_CODE_RECOGNIZE && resultCode == RESULT_OK) {
			
			String resultsString = "";
	
			// When the result is OK, data and its EXTRA_RESULTS list must be non-null, because
			// results is used without a null check.
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first (best) candidate is taken; an empty list adds nothing.
			if (!results.isEmpty()) {
				resultsString = results.get(0);
			}
			
			AddEditText(txtTarget, resultsString);
			strResult = GetEditStrText(txtTarget);
			
			// Moving the cursor to the end lets further typing continue after the appended text.
			txtTarget.setSelection( strResult.length());
			
			// The toast shows only the recognized part, which is an empty string when no candidate
			// came back.
			Toast.makeText(this, resultsString, Toast.LENGTH_LONG).show();
		    
		}
		return strResult;
    }
	
	/**
	 * Returns MemoryInfo's internal-memory check so callers can stop early. On a shortage it first
	 * shows the record_recording_memory_lost warning and hands bFinishActivity to
	 * StaticCommon.ShowWarningDlg.
	 */
	public static boolean IsAvailableLimitMemory(Context context, boolean bFinishActivity) {
		boolean bResult = MemoryInfo.IsAvailableLimitSizeOnInternalMemory();
		if (!bResult) {
			StaticCommon.ShowWarningDlg(context, R.string.record_recording_memory_lost, bFinishActivity);
		}
		return bResult;
	}

	/**
	 * Same check as the overload above, but it always passes false to ShowWarningDlg.
	 */
	public static boolean IsAvailableLimitMemory(Context context) {
		boolean bResult = MemoryInfo.IsAvailableLimitSizeOnInternalMemory();
		if (!bResult) {
			StaticCommon.ShowWarningDlg(context, R.string.record_recording_memory_lost, false);
		}
		return bResult;
	}
	
	public static void ShowImagePreview(Context context, String strFilePath) {
        // The file path travels under ImagePreviewActivity.ST_DISP_MODE, the key the preview
        // screen reads.
        Intent it = new Intent(context, ImagePreviewActivity.class);
        it.putExtra(ImagePreviewActivity.ST_DISP_MODE, strFilePath);
        context.startActivity(it);
	}
	
	public static void ShowImagePreviewEx(Context context, String strFilePath, int nRequestCode) {
        // context must be an Activity, or the cast below throws ClassCastException. The result
        // comes back to that activity's onActivityResult with nRequestCode, and the path is keyed
        // with the same ImagePreviewActivity constant.
        Intent it = new Intent(context, ImagePreviewActivityEx.class);
        it.putExtra(ImagePreviewActivity.ST_DISP_MODE, strFilePath);
        it.setAction(Intent.ACTION_VIEW);
        ((Activity) context).startActivityForResult(it, nRequestCode);
	}
	
	public static ProgressDialog ShowProgressDlg(Context context, int nId) {
		return ShowProgressDlg(context, context.getString(nId));
	}	
	
	/**
	 * The spinner dialog is shown before it is returned and cannot be cancelled with Back, so the
	 * caller must keep the reference and dismiss it.
	 */
	public static ProgressDialog ShowProgressDlg(Context context, String strMsg) {
		ProgressDialog pDialog = new ProgressDialog(context);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage(strMsg);
		pDialog.setCancelable(false);
		pDialog.show();
		return pDialog;
	}	
	
    // 写真保存成功時の処理
    public static Message getMessageForPhotoSaveSuccess(Context context, String strSavedFilePath) {
    	// The keys title, message, ok, cancel and FilePath must match the keys read in
    	// getMessageDataForPhotoSave; changing one side alone breaks the round trip.
    	Message objMsg = new Message();
		Bundle objBundle = new Bundle();
		objBundle.putString("title", context.getString(R.string.camera_alert_save));
		objBundle.putString("message",context.getString(R.string.camera_alert_moveList));
		objBundle.putString("ok",context.getString(R.string.camera_alert_List));
		objBundle.putString("cancel", context.getString(R.string.camera_alert_ReShot));
		objBundle.putString("FilePath", strSavedFilePath);
		objMsg.setData(objBundle);
		return objMsg;
    }
    
    // 写真保存失敗時の処理
    public static Message getMessageForPhotoSaveFailed(Context context) {
    	// The failure message sets cancel to an empty string and puts no FilePath, so unpacking it
    	// yields null for the file path.
    	Message objMsg = new Message();
		Bundle objBundle = new Bundle();
		objBundle.putString("title", context.getString(R.string.camera_alert_save_error));
		objBundle.putString("message", context.getString(R.string.camera_alert_error));
		objBundle.putString("ok",context.getString(R.string.camera_alert_OK));
		objBundle.putString("cancel", "");
		objMsg.setData(objBundle);
		return objMsg;
    }
    
    // 写真保存成功時にUI処理から渡されたオブジェクトを復元する
    public MessageData getMessageDataForPhotoSave(Message objMsg) {
		// Bundle.get returns untyped values, or null for absent keys. These values go to
		// MessageData in a fixed order with -1 as the fifth argument.
		Bundle objBundle = objMsg.getData();
		MessageData objMsgData = new MessageData(
				objBundle.get("title"),
				objBundle.get("message"),
				objBundle.get("ok"),
				objBundle.get("cancel"),
				-1,
				objBundle.get("FilePath")
				);
		return objMsgData;
    }
    
	public static Intent getBackTopMenuIntent(Context context) {
		Intent intent;
		intent = new Intent(context, MenuActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP makes an already running MenuActivity come to the front with
		// every activity above it closed, instead of stacking a second menu.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	protected LinearLayout SetColorLinearLayout(int id, int nColorID) {
		// Null-safe: when the id is not in the layout, the overload skips coloring and null is
		// returned.
		LinearLayout lst = (LinearLayout) findViewById(id);
		SetColorLinearLayout(lst, nColorID);
		return lst;
	}
	
	
    // 選択時のレイアウト色変更
	protected LinearLayout SelectedLinearLayout(int id, boolean bSelected) {
		LinearLayout lst = (LinearLayout) findViewById(id);
		SelectedLinearLayout(lst, bSelected);
		return lst;
	}
    
    // 選択時のレイアウト色変更
	protected LinearLayout SelectedLinearLayout(LinearLayout layout, boolean bSelected) {
		if (layout != null) {
			// The color resource's text goes through Color.parseColor, which throws
			// IllegalArgumentException if the text cannot be parsed.
			layout.setBackgroundColor(bSelected ? Color.parseColor(getString(R.color.layout_selected)) : Color.parseColor(getString(R.color.layout_noselected)));
			
		}
		
		return layout;
	}
	
	// レイアウト色変更
	protected LinearLayout SetColorLinearLayout(LinearLayout layout, int nColorID) {
		if (layout != null) {
			layout.setBackgroundColor(Color.parseColor(getString(nColorID)));
		}
		
		return layout;
	}
	
	protected ListView setSelectedColor(int id) {
		ListView lst = (ListView) findViewById(id);
		setSelectedColor(lst);
		return lst;
	}    
	
	/**
	 * lst must be non-null; unlike the layout helpers there is no null check. The selection
	 * highlight becomes a flat PaintDrawable in lst_selected.
	 */
	protected void setSelectedColor(ListView lst) {
		final PaintDrawable selector =  new PaintDrawable(Color.parseColor(getString(R.color.lst_selected)));
		lst.setSelector(selector);
	}
	
	// EditTextフォーカス制御
	protected void setOnFocusChange(EditText txt) {
		
		txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean bHasFocus) {
				// Only losing focus acts: the soft keyboard for this field's window is hidden, and
				// gaining focus leaves the keyboard alone.
				if (!bHasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}
	
	// 画像を拡大縮小する
	protected ImageView getImageView(ImageView img, Bitmap bitmap, double dblZoom) {
		String strFuncName = "getImageView";
		// When scaling returns null the ImageView keeps its old image. An exception from
		// setImageBitmap is logged rather than thrown, and img is returned in every case.
		Bitmap bt = ImageFileCtrl.getScaleBitmap(bitmap, dblZoom);
		if (bt != null) {
			try {
				img.setImageBitmap(bt);
			} catch (Exception ex) {
				LogEx.Error(this, strFuncName, ex);
			}
		}
		return img;
	}
	
	// ビットマップ読み込み
	protected ImageView getImageView(int id, String strFilePath) {
		ImageView objImageView = (ImageView)findViewById(id);
		// Returns null when the id is missing; otherwise the file's bitmap is shown at zoom 1,
		// meaning unscaled.
		if (objImageView == null) return null;
		Bitmap btmap = ImageFileCtrl.getBitmap(strFilePath);
		return getImageView(objImageView, btmap, 1d);
	}
	
	// ビットマップ読み込み
	protected ImageView getImageView(int id, Bitmap bitmap) {
		ImageView objImageView = (ImageView)findViewById(id);
		if (objImageView == null) return null;
		return getImageView(objImageView, bitmap, 1d);
	}
	
	// サーフェースホルダーの取得
	protected SurfaceHolder getSurfaceHolder(int id) {
		SurfaceView objSurfaceView = (SurfaceView)findViewById(id);
		SurfaceHolder objHolder;
		// Returns null when no SurfaceView has this id; otherwise the holder is set to push-buffer
		// type before it is handed out.
		if (objSurfaceView == null) {
			objHolder = null;
		} else {
			objHolder = objSurfaceView.getHolder();
			objHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		return objHolder;
	}

	
	protected ZoomControls ShowZoomCtrl(int id, boolean bShow) {
		ZoomControls ctrl = (ZoomControls) findViewById(id);
		if (ctrl != null) {
			ctrl.setVisibility(getVisibility(bShow));
		}
		return ctrl;
	}
	
	protected TextView ShowTextView(int id, boolean bShow) {
		TextView txtView = (TextView) findViewById(id);
		if (txtView != null) {
			txtView.setVisibility(getVisibility(bShow));
		}
		return txtView;
	}
	
	protected EditText ShowEditText(int id, boolean bShow) {
		EditText txtView = (EditText) findViewById(id);
		if (txtView != null) {
			txtView.setVisibility(getVisibility(bShow));
		}
		return txtView;
	}
	
	protected Button ShowButton(int id, boolean bShow) {
		Button btn = (Button) findViewById(id);
		// Returns null for a missing id; the overload below also ignores a null Button.
		if (btn == null) return null;
		ShowButton(btn, bShow);
		return btn;
	}
	
	protected void ShowButton(Button btn, boolean bShow) {
		if (btn != null) {
			btn.setVisibility(getVisibility(bShow));
		}
	}
	
	protected Button EnableButton(int id, boolean bEnable) {
		Button btn = (Button) findViewById(id);
		if (btn == null) return null;
		EnableButton(btn, bEnable);
		return btn;
	}
	
	protected void SetMaxLength(EditText txt, int nLen) {
		// 入力できる文字数を nLen 文字に制限する
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new InputFilter.LengthFilter(nLen);
        txt.setFilters(filter);
	}
	
	protected void EnableButton(Button btn, boolean bEnable) {
		// No null check here, unlike the id overload, which returns early on a missing view.
		btn.setEnabled(bEnable);
	}
	
	protected void ShowTextView(TextView txt, boolean bShow) {
		if (txt != null) {
			txt.setVisibility(getVisibility(bShow));
		}
	}
	
	protected void ShowEditText(EditText txt, boolean bShow) {
		if (txt != null) {
			txt.setVisibility(getVisibility(bShow));
		}
	}
	
	private int getVisibility(boolean bShow) {
		// Hiding uses INVISIBLE, not GONE, so every view hidden by these helpers keeps its layout
		// space.
		return bShow ? TextView.VISIBLE : TextView.INVISIBLE;
	}
	
	protected TextView SetTextView(int id,int nMsg) {
		return SetTextView(id, getString(nMsg));
	}
	
	protected TextView SetTextView(int id, String strData) {
		// No null check: an id missing from the layout throws NullPointerException.
		TextView txtView = (TextView) findViewById(id);
		txtView.setText(strData);
		return txtView;
	}
	
	protected EditText SetEditText(EditText txtData, String strData) {
		if (txtData != null) 
			txtData.setText(strData);
		return txtData;
	}
	
	protected EditText SetEditText(int id, String strData) {
		EditText txtData = (EditText) findViewById(id);
		SetEditText(txtData, strData);
		return txtData;
	}
	
	
	protected EditText EnableEditText(EditText txt, boolean bEnable) {
		if (txt != null) 
			txt.setEnabled(bEnable);
		return txt;
	}
	
	protected EditText EnableEditText(int id, boolean bEnable) {
		EditText txtData = (EditText) findViewById(id);
		return EnableEditText(txtData, bEnable);
	}

	protected EditText AddEditText(EditText txt, String strAddText) {
		// txt must be non-null; the text is read, extended and written back, so "ab" plus "c"
		// gives "abc".
		String strData = GetEditStrText(txt);
		strData += strAddText;
		txt.setText(strData);
		return txt;
	}
	
	protected Button SetButtonText(int id, String strData) {
		Button btn = (Button) findViewById(id);
		if (btn != null) {
			btn.setText(strData);
		}
		
		return btn;
	}
	
	protected Button SetButtonText(int id, int nMsg) {
		return SetButtonText(id, getString(nMsg));
	}
	
	protected EditText SetEditText(int id, int nData) {
		// The int is written as decimal text, so 42 becomes "42".
		return SetEditText(id, String.valueOf(nData));
	}
	
	protected CheckBox SetCheckBox(CheckBox chk, boolean bCheck) {
		if (chk != null) {
			chk.setChecked(bCheck);
		}
		return chk;
	}
	
	protected CheckBox SetCheckBox(int id, boolean bCheck) {
		CheckBox chk = (CheckBox) findViewById(id);
		SetCheckBox(chk, bCheck);
		return chk;
	}	
	
	protected String GetEditStrText(int id) {
		EditText txtData = (EditText) findViewById(id);
		return GetEditStrText(txtData);
	}
	
	protected String GetEditStrText(EditText txt) {
		// txt must be non-null; the id overload passes on whatever findViewById returned.
		CharSequence data = txt.getText();
		return data.toString();
	}
	
	protected int GetEditIntText(int id, int nDefault) {
		String strData = GetEditStrText(id);
		// nDefault goes unchanged to StaticCommon.ConvertToInt together with the field text.
		return StaticCommon.ConvertToInt(strData, nDefault);
	}
	
	protected int GetEditIntText(EditText txt, int nDefault) {
		String strData = GetEditStrText(txt);
		return StaticCommon.ConvertToInt(strData, nDefault);
	}
	
	protected Spinner SetSpinner(int id, String[] strDatas) {
		Spinner spinner = (Spinner) findViewById(id);
		// Closed items use spiner_list and the open list uses spiner_drop_list; the spinner must
		// exist, since it is not null-checked.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spiner_list, strDatas);
	
		adapter.setDropDownViewResource(R.layout.spiner_drop_list);
		spinner.setAdapter(adapter);
		
		return spinner;
	}
	
}
