/*
 * Test helpers that drive the app under Robolectric the way a user would. They fake free storage,
 * start the launcher, follow each started intent to build the next activity, click views, and hand
 * results back to callers. The main looper runs posted work only when told to, so every step that
 * posts work calls idle. The await loops sleep and idle repeatedly so that callbacks posted by
 * work on other threads get run. Further helpers read the latest dialog, look up resource strings,
 * or open the app's database through DBOpenHelper.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import jp.co.mirifen.snc.ActionR.db.DBOpenHelper;

/** Drives the app under Robolectric the way a user does: from the launcher through its screens. */
public final class AppDriver {

	private AppDriver() {
	}

	/** Registers the data volume with the given share of free blocks, out of 1000. */
	public static void registerStorage(int nFreePerMille) {
		// The arguments are total, free and available block counts. For example, 1000 total with
		// 500 free and 500 available makes the data volume read as half empty.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, nFreePerMille, nFreePerMille);
	}

	/** Starts the launcher activity with free storage and returns the splash. */
	public static ActionRActivity launch() {
		registerStorage(500);
		return Robolectric.buildActivity(ActionRActivity.class).setup().get();
	}

	/** Starts the launcher, lets the splash's 500 ms pass and returns the menu it opens. */
	public static MenuActivity startToMenu() {
		ActionRActivity splash = launch();
		// idleFor advances the looper's clock by 500 ms and runs whatever falls due, such as the
		// splash's delayed start of the menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return next(splash, MenuActivity.class);
	}

	/** Opens the activity that the given one started last, checking that it is of the given class. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be followed only once. peekNextStartedActivity leaves it in place.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), it);
		assertEquals(cls.getName(), it.getComponent().getClassName());
		// Building from the recorded intent delivers its extras to the new activity. setup takes
		// it through create, start and resume.
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** Clicks the view with the given id and runs what the click posts. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		idle();
	}

	/**
	 * Hands the result that the child screen set back to the screen that started it for a result,
	 * as the platform does when the child finishes.
	 */
	public static void returnResult(Activity caller, Activity child) {
		// The child's own starting intent tells the caller which of its requests this result
		// answers, and the caller's onActivityResult then runs with the child's code and data.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	/** Runs the main looper until the condition holds, for work that a screen runs on its own thread. */
	public static void await(String strWhat, BooleanSupplier cond) {
		// Gives up after 20 seconds of wall-clock time. The condition is tested before each 20 ms
		// sleep and looper pass, so a condition that is already true returns at once without
		// idling.
		long lEnd = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > lEnd) {
				throw new AssertionError("timed out waiting for " + strWhat);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
			// Runs callbacks that the other thread has posted since the last pass, which is often
			// what makes the condition come true.
			idle();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	public static String dialogMessage() {
		AlertDialog dlg = latestDialog();
		assertNotNull("no dialog shown", dlg);
		return shadowOf(dlg).getMessage().toString();
	}

	/**
	 * Runs the main looper until a shown alert (not a progress dialog) has the given title, as the
	 * result of a send that runs on its own thread.
	 */
	public static AlertDialog awaitDialog(int nTitle) {
		// Unlike await, this idles before each check, so a dialog posted by finished work is shown
		// before it is looked for. It polls every 50 ms for up to 20 seconds.
		long lEnd = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < lEnd) {
			idle();
			Dialog dlg = ShadowDialog.getLatestDialog();
			// ProgressDialog extends AlertDialog, so it is excluded explicitly; otherwise a
			// progress dialog still showing could be returned in place of the result alert.
			if (dlg instanceof AlertDialog && !(dlg instanceof ProgressDialog) && dlg.isShowing()
					&& string(nTitle).equals(String.valueOf(shadowOf((AlertDialog) dlg).getTitle()))) {
				return (AlertDialog) dlg;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
		}
		throw new AssertionError("no dialog titled " + string(nTitle));
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	public static SQLiteDatabase db() {
		// Each call opens a new helper and connection, so callers close the database when they are
		// done.
		return new DBOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}
}
