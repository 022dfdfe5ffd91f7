/*
 * A preview variant that, on a touch-down or the Back key, asks through a dialog that cannot be
 * dismissed whether to save, retake or cancel, then returns the choice to the caller and finishes.
 * Save returns RESULT_OK with the image path under ST_DISP_MODE. Retake returns RESULT_OK with an
 * empty string. Cancel returns RESULT_CANCELED with no path.
 */
package jp.co.mirifen.snc.ActionR.CameraCtrl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import jp.co.mirifen.snc.ActionR.R;

public class ImagePreviewActivityEx extends ImagePreviewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_imgView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				return TouchOnImageView(arg0,event);
			}
		});

	}
	@Override
	protected boolean TouchOnImageView(View arg0, MotionEvent event){
		boolean bRet=false;
		switch(event.getAction()){
		// Opens the confirmation dialog instead of closing the activity as the parent class does.
		case MotionEvent.ACTION_DOWN:
			this.ShowConfirm();
			bRet=true;
			break;
		}
		return bRet;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet=false;
		switch(keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				// Back opens the dialog and returns false, so the activity is not finished here;
				// it finishes only through a dialog button.
				this.ShowConfirm();
				break;
			default:
				bRet=super.onKeyDown(keyCode, event);
				break;
			}

			return bRet;
		}
	protected void ShowConfirm(){
		AlertDialog.Builder dlg=new AlertDialog.Builder(this);
		dlg.setTitle(this.getString(R.string.camera_preview_confirm_title));
		dlg.setMessage(this.getString(R.string.camera_preview_confirm_msg));
		// Because the dialog cannot be cancelled, Back or an outside touch cannot close it, and
		// the user must pick one of the three buttons.
		dlg.setCancelable(false);
		dlg.setPositiveButton(this.getString(R.string.camera_preview_btnSave), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent it=new Intent();
				// The caller receives the same path it passed in, which confirms the capture.
				it.putExtra(ImagePreviewActivity.ST_DISP_MODE,m_strSavedImageFilePath);
				ImagePreviewActivityEx.this.setResult(RESULT_OK, it);
				finish();
			}
		});
		dlg.setNeutralButton(this.getString(R.string.camera_preview_btnRetake), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent it=new Intent();
				// An empty path together with RESULT_OK marks a retake, so callers must check for
				// the empty string as well as the result code.
				it.putExtra(ImagePreviewActivity.ST_DISP_MODE,"");
				ImagePreviewActivityEx.this.setResult(RESULT_OK, it);
				finish();
			}
		});
		dlg.setNegativeButton(this.getString(R.string.camera_preview_btnCancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent it=new Intent();
				ImagePreviewActivityEx.this.setResult(RESULT_CANCELED, it);
				finish();
			}
		});
		dlg.show();
	}
}
