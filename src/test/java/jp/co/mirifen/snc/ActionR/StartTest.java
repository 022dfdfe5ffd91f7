/*
 * Robolectric tests of the start sequence through ActionRActivity. With free storage, startToMenu
 * reaches the menu. With short storage, the splash shows a warning in its label and a dialog, and
 * starts nothing. On start, stored records beyond the retention count set in the history settings
 * are deleted, newest kept first.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.mirifen.snc.ActionR.data.DateInfo;
import jp.co.mirifen.snc.ActionR.data.HistoryInfo;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.db.DBHistoryItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRecordHistoryItemInfo;

/** The splash prunes, checks storage and opens the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMenuWhenStorageIsFree() {
		MenuActivity menu = AppDriver.startToMenu();
		// The menu is recognised by the text of its settings button.
		assertEquals(AppDriver.string(R.string.menu_setting), AppDriver.text(menu, R.id.base_act_btn5));
	}

	@Test
	public void splashStaysWithWarningWhenStorageIsShort() {
		AppDriver.registerStorage(50);
		// The splash is built directly so it can be inspected after it refuses to continue.
		ActionRActivity splash = Robolectric.buildActivity(ActionRActivity.class).setup().get();
		// 1000 ms is more than the splash's 500 ms wait, so any start of the menu would already
		// have happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(AppDriver.string(R.string.record_recording_memory_lost),
				AppDriver.text(splash, R.id.splash_act_lbl_loading));
		assertEquals(AppDriver.string(R.string.record_recording_memory_lost), AppDriver.dialogMessage());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void startPrunesRecordsPastTheRetentionCount() {
		SQLiteDatabase db = AppDriver.db();
		// The history settings row is replaced before start; with these values the test expects
		// two of the four records to survive.
		DBHistoryItemInfo.DBUpdate(db, new HistoryInfo(1, 2, 0));
		int nToday = DateInfo.getDateInfoFromNow().getYYYYMMDD();
		for (int i = 0; i < 4; i++) {
			RecordHistoryInfo rec = new RecordHistoryInfo();
			// All four share today's date and differ only in time, 100000 to 100003, so i = 3 is
			// the newest.
			rec.SetParamForSelect(nToday, 100000 + i, 0, 1, "name", "sub", "notes", false, "item", "",
					"detail" + i, 0, "", "", nToday, 100000 + i);
			assertTrue(DBRecordHistoryItemInfo.DBInsert(null, db, rec));
		}
		db.close();

		AppDriver.startToMenu();

		db = AppDriver.db();
		ArrayList<RecordHistoryInfo> left = DBRecordHistoryItemInfo.DBSelectForRecordHistoryInfos(db);
		db.close();
		// Four records with a count of 2 leave detail3 and detail2, newest first; detail0 and
		// detail1 are deleted.
		assertEquals(2, left.size());
		assertEquals("detail3", left.get(0).getDetail());
		assertEquals("detail2", left.get(1).getDetail());
	}
}
