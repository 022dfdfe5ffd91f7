/*
 * Full-screen camera screen that shows a live preview and takes a picture when touched. The
 * surface callbacks open the camera when the preview surface appears, restart the preview on size
 * changes and release the camera when the surface goes away. A touch runs takePicture; the JPEG
 * callback saves the bytes on a worker thread and posts the outcome to photoHandler, which
 * releases the camera and either shows an error dialog or opens a preview screen. The preview
 * screen's result decides whether the saved path is returned to the caller or the screen just
 * closes.
 */
package jp.co.mirifen.snc.ActionR.CameraCtrl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.List;

import jp.co.mirifen.snc.ActionR.Base.ActivityEx;
import jp.co.mirifen.snc.ActionR.Base.FileBaseCtrl;
import jp.co.mirifen.snc.ActionR.Base.MessageData;
import jp.co.mirifen.snc.ActionR.Base.Reflect;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

public class CameraActivity extends ActivityEx
{
	/**
	 * Extra key under which the saved file path is handed back to the caller.
	 */
	public final static String ST_DISP_MODE = "CameraActivity_Mode";

	protected ImageFileCtrl m_objImageCtrl = null;
	protected String m_strSavedFilePath = "";
	/**
	 * True from the start of takePicture until photoHandler handles the save result, so touches in
	 * between are ignored.
	 */
	protected boolean m_bTakingPicture = false;
	protected Camera m_camera;
	protected SurfaceHolder m_objSurfHolder;
	protected Camera.Size m_sizeForPreview;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The platform requires requestWindowFeature to be called before setContentView, otherwise
		// it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera);

		m_objImageCtrl = new ImageFileCtrl(this);

		SurfaceView surfaceview01 = (SurfaceView)findViewById(R.id.SurfaceView01);
		m_objSurfHolder = surfaceview01.getHolder();
		// Camera previews on older platform versions need the push-buffer surface type.
		m_objSurfHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		m_objSurfHolder.addCallback(new SurfaceHolder.Callback()
		{
			public void surfaceCreated(SurfaceHolder holder)
			{
				if (m_camera == null)
				{
					try
					{
						m_camera = Camera.open();
						Camera.Parameters params = m_camera.getParameters();
						// The first size the camera reports is kept in m_sizeForPreview for
						// surfaceChanged; any failure while opening is only shown as a toast.
						List<Camera.Size> supportedSizes = Reflect.getSupportedPreviewSizes(params);
						if (supportedSizes != null && supportedSizes.size() > 0)
						{
							m_sizeForPreview = supportedSizes.get(0);
							params.setPreviewSize(m_sizeForPreview.width, m_sizeForPreview.height);
							m_camera.setParameters(params);
						}
						m_camera.setPreviewDisplay(holder);
					}
					catch (Throwable t)
					{
						Toast.makeText(CameraActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
				if (m_camera != null)
				{
					try
					{
						// Parameters are changed with the preview stopped, then the preview
						// restarts with the saved size and JPEG picture format.
						m_camera.stopPreview();
						Camera.Parameters parameters = m_camera.getParameters();
						parameters.setPreviewSize(m_sizeForPreview.width, m_sizeForPreview.height);
						parameters.setPictureFormat(PixelFormat.JPEG);
						m_camera.setParameters(parameters);
						m_camera.startPreview();
					}
					catch (Throwable t)
					{
						Toast.makeText(CameraActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}

			public void surfaceDestroyed(SurfaceHolder holder)
			{
				if (m_camera != null)
				{
					// Releasing here means the next surfaceCreated opens the camera again.
					DeleteCamera();
				}
			}
		});


	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (m_camera != null)
			{
				if (!m_bTakingPicture)
				{
					try
					{
						// Focus is requested without a callback, so the picture is taken right
						// away without waiting for focus to finish.
						m_camera.autoFocus(null);
					}
					catch (Exception ex)
					{
					}

					try
					{
						m_strSavedFilePath = "";
						// Set before takePicture and reset if the call throws, so a failed shot
						// does not block later touches.
						m_bTakingPicture = true;
						m_camera.takePicture(shutterCallback, rawCallback, jpegCallback);
					}
					catch (Exception ex)
					{
						Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
						m_bTakingPicture = false;
					}
				}
			}
		}
		// Returning true consumes every touch event, including those ignored above.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == StaticValue.REQUEST_CODE_PREVIEW)
		{
			switch (resultCode)
			{
				case RESULT_OK:
					String strFilePath = data.getStringExtra(ImagePreviewActivity.ST_DISP_MODE);
					// A non-empty path is passed back under ST_DISP_MODE before closing; any
					// result code other than RESULT_OK closes without a result.
					if (strFilePath.length() != 0)
					{
						Intent it = new Intent();
						it.putExtra(ST_DISP_MODE, strFilePath);
						setResult(RESULT_OK, it);
						finish();
					}
					break;

				default:
					//キャンセル時
					finish();
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//*************************************
	//*** オートフォーカス後に撮影し、
	//*** 3秒後にプレビューを再開する
	//*************************************
	void autoFocus()
	{
		// The three callbacks here do nothing, so the picture data is discarded; the thread only
		// delays the preview restart by three seconds.
		m_camera.autoFocus(new Camera.AutoFocusCallback()
		{
			public void onAutoFocus(boolean success, final Camera camera)
			{
				Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
				{
					public void onShutter()
					{
					}
				};
				Camera.PictureCallback rawCallback = new Camera.PictureCallback()
				{
					public void onPictureTaken(byte[] data, Camera camera)
					{
					}
				};
				Camera.PictureCallback jpegCallback = new Camera.PictureCallback()
				{
					public void onPictureTaken(byte[] data, Camera camera)
					{
					}
				};

				camera.takePicture(shutterCallback, rawCallback, jpegCallback);//写真撮影(3)
				new Thread()
				{
					public void run()
					{
						try
						{
							Thread.sleep(3000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						camera.startPreview();//プレビューを再開
					}
				}.start();
			}
		});
	}

	//**********************************************************
	//*** シャッターを押した際のコールバックメソッド(1)
	//**********************************************************
	final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
	{
		public void onShutter()
		{
			Log.v("camera shutterCallback", "shutterCallback");
		}
	};

	//********************************************************************
	//*** フレームイメージの取得を取得するためのインターフェイス(rawイメージ)(2)
	//********************************************************************
	final Camera.PictureCallback rawCallback = new Camera.PictureCallback()
	{
		public void onPictureTaken(byte[] data, Camera camera)
		{
			Log.v("camera rawCallback", "rawCallback");
		}
	};

	//******************************************************************
	//*** フレームイメージの取得を取得するためのインターフェイス（JPEGイメージ）(3)
	//******************************************************************
	final Camera.PictureCallback jpegCallback = new Camera.PictureCallback()
	{
		public void onPictureTaken(byte[] data, Camera camera)
		{
			Log.v("camera jpegCallback", "jpegCallback");
			// The bytes are copied so the worker thread keeps its own array after this callback
			// returns.
			final byte[] pdata = data.clone();

			final ProgressDialog pDialog = new ProgressDialog(CameraActivity.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getString(R.string.camera_msg_saving));
			// Cancelling only hides the spinner; the save thread keeps running and still posts its
			// message.
			pDialog.setCancelable(true);
			pDialog.show();

			new Thread()
			{
				@Override
				public void run()
				{
					Message objMsg;
					try
					{
						// A null path or an exception turns into the failure message, so either
						// outcome reaches photoHandler as one message.
						String strFilePath = m_objImageCtrl.addImageForJpgOnApplication(pdata);

						if (strFilePath == null)
						{
							objMsg = getMessageForPhotoSaveFailed(CameraActivity.this);
						}
						else
						{
							objMsg = getMessageForPhotoSaveSuccess(CameraActivity.this, strFilePath);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						objMsg = getMessageForPhotoSaveFailed(CameraActivity.this);
					}
					photoHandler.sendMessage(objMsg);
					pDialog.dismiss();
				}
			}.start();
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may show dialogs and start activities.
	 */
	final Handler photoHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.v("camera photoHandler", "photoHandler");

			//***** 写真保存完了時の処理 *****
			MessageData objMsgData = getMessageDataForPhotoSave(msg);
			String strTitle = objMsgData.getTitle();
			String strMessage = objMsgData.getMessage();
			String strOK = objMsgData.getOK();
			String strCancel = objMsgData.getCancel();
			// An empty path is treated below as a failed save.
			m_strSavedFilePath = objMsgData.getStrData();

			// The flag is cleared and the camera released whatever the outcome, before either the
			// dialog or the preview is shown.
			m_bTakingPicture = false;
			//カメラの解放処理
			DeleteCamera();

			//***** 保存してあったらプレビュー実施 *****
			if (m_strSavedFilePath.length() == 0)
			{
				//***** 保存出来て無かった場合 *****
				AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity.this);
				builder.setTitle(strTitle);
				builder.setMessage(strMessage);
				builder.setCancelable(false);

				// Each button is added only if its label is non-empty, and either one closes the
				// screen.
				if (strOK.length() > 0)
				{
					builder.setPositiveButton(strOK, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							finish();
						}
					});
				}
				if (strCancel.length() > 0)
				{
					builder.setNegativeButton(strCancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
					});
				}

				AlertDialog alert = builder.create();
				alert.show();
			}
			else
			{
				//***** 保存出来ていたらImageViewを表示 *****
				ShowImagePreviewEx(CameraActivity.this, m_strSavedFilePath, StaticValue.REQUEST_CODE_PREVIEW);
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		if (m_camera != null)
		{
			try
			{
				DeleteCamera();
			}
			catch (Throwable t)
			{
				Toast.makeText(this, t.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		super.onDestroy();
	}

	/**
	 * Deletes the last saved photo if there is one and always clears the remembered path.
	 */
	protected void DeleteFile()
	{
		if (m_strSavedFilePath.length() > 0)
		{
			FileBaseCtrl.DeleteFile(m_strSavedFilePath);
		}
		m_strSavedFilePath = "";
	}

	/**
	 * Each step has its own catch so that a failing setPreviewCallback or stopPreview still lets
	 * release run; finally sets m_camera to null so the later null checks in the touch, surface
	 * and destroy handlers skip it.
	 */
	protected void DeleteCamera()
	{
		if (m_camera != null)
		{
			try
			{
				try
				{
					m_camera.setPreviewCallback(null);
				}
				catch (Exception ex)
				{
					Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
				}
				try
				{
					m_camera.stopPreview();
				}
				catch (Exception ex)
				{
					Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
				}
				m_camera.release();
			}
			catch (Throwable t)
			{
				Toast.makeText(this, t.getMessage(), Toast.LENGTH_LONG).show();
			}
			finally
			{
				m_camera = null;
			}
		}
	}
}
