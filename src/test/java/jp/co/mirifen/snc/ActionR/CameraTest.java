/*
 * Robolectric tests of the camera flow started from the record input screen. takePhoto drives
 * CameraActivity by hand: it fires the fake surface callbacks, touches the screen, and waits for
 * the picture saved on another thread to start the preview. It then answers Save and passes
 * results back along the chain. The JpegCamera shadow makes takePicture deliver a real 80x60 JPEG,
 * so the saved file, the preview width, the zoom step and the mail attachment can be compared
 * exactly. Each test gets its own MailServer and a registered person.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import jp.co.mirifen.snc.ActionR.CameraCtrl.CameraActivity;
import jp.co.mirifen.snc.ActionR.CameraCtrl.ImagePreviewActivity;
import jp.co.mirifen.snc.ActionR.CameraCtrl.ImagePreviewActivityEx;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonInputActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonRecConfirmActivity;
import jp.co.mirifen.snc.ActionR.data.RecordPersonInfo;

/** A photo taken from the input screen is saved, previewed, stored with the record and mailed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {

	/** ShadowCamera, which hands its picture callback a real JPEG instead of no bytes. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Calls the parent with no JPEG callback, so shutter and raw handling still follow
		 * ShadowCamera. It then hands the JPEG callback real bytes itself, passing null as the
		 * camera.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			super.takePicture(shutter, raw, null);
			jpeg.onPictureTaken(jpeg(), null);
		}
	}

	/**
	 * Started before and stopped after every test, so port 465 is free for the next one.
	 */
	private MailServer m_mail;

	@Before
	public void setUp() {
		m_mail = MailServer.start();
		// Points the app's mail settings at the local server, with an empty search text and the
		// search check off.
		MailServer.saveSettings("", false);
		// The record flow needs a registered person; without one, the menu refuses to open
		// recording.
		RecordTest.registerPerson("山田太郎", RecordTest.PERSON);
	}

	@After
	public void tearDown() {
		m_mail.stop();
	}

	/** An 80x60 red JPEG. */
	static byte[] jpeg() {
		// Tests compare stored and mailed bytes against a fresh call, which relies on the same
		// bitmap and quality always encoding to identical bytes.
		Bitmap bmp = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static void touch(View view) {
		// A single ACTION_DOWN at (5, 5) with no ACTION_UP, so only handlers that act on the down
		// event respond; no click is produced.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AppDriver.idle();
	}

	/**
	 * Camera button, the surface made, a touch, Save in the preview: returns the saved path, which
	 * the input screen has then received.
	 */
	static String takePhoto(RecordPersonInputActivity input) throws Exception {
		AppDriver.click(input, R.id.recordpersoninput_act_btn_camera);
		CameraActivity camera = AppDriver.next(input, CameraActivity.class);
		SurfaceView surface = camera.findViewById(R.id.SurfaceView01);
		// Robolectric creates no real surface, so the callbacks the activity registered are fired
		// here: created first, then changed with a 640x480 size, which is the order the platform
		// uses.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 480);
		// The touch goes straight to the activity's onTouchEvent rather than to a view, and it
		// triggers the shot.
		camera.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The picture is saved off the main thread, so the test waits until the camera screen has
		// queued the start of its next activity.
		AppDriver.await("the photo saved", () -> shadowOf(camera).peekNextStartedActivity() != null);

		ImagePreviewActivityEx preview = AppDriver.next(camera, ImagePreviewActivityEx.class);
		// The path of the saved file arrives in the ST_DISP_MODE extra.
		String strPath = preview.getIntent().getStringExtra(ImagePreviewActivity.ST_DISP_MODE);
		assertArrayEquals(jpeg(), Files.readAllBytes(new File(strPath).toPath()));
		ImageView image = preview.findViewById(R.id.image_preview);
		// The preview shows the photo at its full 80 px width, unscaled.
		assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		touch(image);
		assertEquals(AppDriver.string(R.string.camera_preview_confirm_msg), AppDriver.dialogMessage());
		// The positive button answers the confirm message with Save.
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		// Results travel back the way the platform returns them on each finish: from the preview
		// to the camera, which then finishes, and from the camera to the input screen.
		AppDriver.returnResult(camera, preview);
		assertTrue(camera.isFinishing());
		AppDriver.returnResult(input, camera);
		return strPath;
	}

	@Test
	public void photoTakenByTouchIsStoredWithTheRecordAndAttachedToItsMail() throws Exception {
		RecordPersonInputActivity input = RecordTest.openInput(R.id.recordpersonselectmode_act_btn_support);
		RecordTest.type(input, R.id.recordpersoninput_act_txt_data, "砂場で山を作った");
		String strPath = takePhoto(input);
		AppDriver.click(input, R.id.recordpersoninput_act_btn_next);
		RecordPersonRecConfirmActivity confirm = AppDriver.next(input, RecordPersonRecConfirmActivity.class);

		// The confirm screen's photo button shows the photo, with zoom.
		AppDriver.click(confirm, R.id.recordpersonrecconfirm_act_btn_camera);
		ImagePreviewActivity view = AppDriver.next(confirm, ImagePreviewActivity.class);
		ImageView image = view.findViewById(R.id.image_preview);
		ZoomControls zoom = view.findViewById(R.id.image_preview_zoom);
		zoom.getChildAt(0).performClick(); // zoom out one step of 0.05: 80 px wide becomes 76
		assertEquals(76, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		touch(image);
		// A touch on this view-only preview closes it without asking, unlike the preview shown
		// after taking a photo.
		assertTrue(view.isFinishing());

		RecordTest.send(confirm);
		// The stored record keeps the path of the file the camera saved, not a copy of it.
		assertEquals(strPath, RecordTest.storedRecord().getPhotoFilePath());
		MimeMessage mail = m_mail.waitFor(1)[0];
		assertTrue(MailServer.text(mail).contains("砂場で山を作った"));
		// The photo stands beside the body's text and HTML, not as a third alternative to them.
		assertTrue(mail.isMimeType("multipart/mixed"));
		Map<String, byte[]> files = MailServer.attachments(mail);
		assertEquals(1, files.size());
		// The attachment is named after the saved file and carries exactly the bytes that were
		// taken.
		assertArrayEquals(jpeg(), files.get(new File(strPath).getName()));
	}

	@Test
	public void cameraButtonWithAPhotoAsksToViewItOrRetake() throws Exception {
		RecordPersonInputActivity input = RecordTest.openInput(R.id.recordpersonselectmode_act_btn_support);
		String strPath = takePhoto(input);

		AppDriver.click(input, R.id.recordpersoninput_act_btn_camera);
		assertEquals(AppDriver.string(R.string.camera_img_select_msg), AppDriver.dialogMessage());
		// Neutral chooses to view the existing photo, and the preview is started with the same
		// path.
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppDriver.idle();
		assertEquals(strPath, shadowOf(input).getNextStartedActivity().getStringExtra(ImagePreviewActivity.ST_DISP_MODE));

		AppDriver.click(input, R.id.recordpersoninput_act_btn_camera);
		// Positive chooses to retake. The stored photo path is cleared to an empty string before
		// the camera opens again.
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals("", new RecordPersonInfo(input).getCameraFilePath());
		AppDriver.next(input, CameraActivity.class);
	}
}
