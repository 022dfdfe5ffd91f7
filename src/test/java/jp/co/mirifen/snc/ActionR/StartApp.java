/*
 * Launches the app under Robolectric and prints the screen it reaches, with no assertions. The
 * launcher activity is the first match of a MAIN/LAUNCHER query in the app's own package. After
 * storage is registered and 500 ms pass on the main looper, at most one started activity is
 * followed. The reached screen's visible text views are then printed depth-first.
 */
package jp.co.mirifen.snc.ActionR;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test of the suite: resolves the launcher activity from the manifest, starts it
 * with free storage, lets the splash's 500 ms pass and prints the screen it reaches.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// found.get(0) throws when no launcher activity matches, so the run fails early instead of
		// printing nothing.
		Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		// Storage is registered before the activity is built; StartTest shows the splash stops and
		// starts nothing when storage is short.
		AppDriver.registerStorage(500);
		Activity screen = Robolectric.buildActivity(cls, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Only one hop is followed; if the splash started nothing, the splash itself is printed.
		if (next != null) {
			// The started intent is reused, so any extras it carries reach the next screen.
			screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Buttons and EditTexts are TextView subclasses, so they print too; visibility is checked per
	 * view only, so a visible child of a hidden group is still printed.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
