/*
 * Covers the retention screen reached from the settings menu: the count and days entered are
 * saved, and old records are pruned only when the app next starts to the menu. seed inserts
 * history rows directly with chosen created and updated dates, so each row shows which limit
 * removes it.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.mirifen.snc.ActionR.Setting.SettingHistoryActivity;
import jp.co.mirifen.snc.ActionR.Setting.SettingMenuActivity;
import jp.co.mirifen.snc.ActionR.data.DateInfo;
import jp.co.mirifen.snc.ActionR.data.HistoryInfo;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.db.DBHistoryItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRecordHistoryItemInfo;

/** The retention count and days, saved here and applied at the next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingHistoryTest {

	/**
	 * Fifth menu button, then the third settings button.
	 */
	private static SettingHistoryActivity openRetention() {
		MenuActivity menu = AppDriver.startToMenu();
		AppDriver.click(menu, R.id.base_act_btn5);
		SettingMenuActivity settings = AppDriver.next(menu, SettingMenuActivity.class);
		AppDriver.click(settings, R.id.settingmenu_act_btn_3);
		return AppDriver.next(settings, SettingHistoryActivity.class);
	}

	/**
	 * The count is chosen by spinner index, not by value; the days go in as text.
	 */
	private static void enter(SettingHistoryActivity act, int nCountIndex, String strTerm) {
		((Spinner) act.findViewById(R.id.settinghistory_act_spn_count)).setSelection(nCountIndex);
		((EditText) act.findViewById(R.id.settinghistory_act_txt_term)).setText(strTerm);
		AppDriver.click(act, R.id.settinghistory_act_btn_update);
	}

	/** A record created nCreated days from today and last updated nUpdated days from today. */
	private static void seed(SQLiteDatabase db, int nCreated, int nUpdated, String strDetail) {
		// Both dates are offsets from today in days, turned into yyyymmdd integers.
		int nCreate = DateInfo.getDateInfoFromNow(nCreated).getYYYYMMDD();
		int nUpdate = DateInfo.getDateInfoFromNow(nUpdated).getYYYYMMDD();
		RecordHistoryInfo rec = new RecordHistoryInfo();
		rec.SetParamForSelect(nCreate, 120000, 0, 1, "name", "sub", "notes", false, "item", "",
				strDetail, 0, "", "", nUpdate, 120000);
		assertTrue(DBRecordHistoryItemInfo.DBInsert(null, db, rec));
	}

	@Test
	public void countAndDaysSavedHerePruneAtTheNextStart() {
		SettingHistoryActivity act = openRetention();
		// Count index 2 with 10 days; of the five rows seeded below, three survive.
		enter(act, 2, "10");
		assertEquals(AppDriver.string(R.string.setting_update_success), AppDriver.dialogMessage());

		SQLiteDatabase db = AppDriver.db();
		// Edited today but created 20 days ago: only the days limit removes it.
		seed(db, -20, 0, "old");
		// The rows below are updated today, 1, 2 and 3 days ago; after old goes, the count keeps
		// the three most recently updated, so day3 goes even though day10 was created earlier.
		seed(db, 0, 0, "today");
		seed(db, -1, -1, "day1");
		seed(db, -10, -2, "day10");
		seed(db, -3, -3, "day3");
		db.close();

		// Restarting to the menu applies the saved limits.
		AppDriver.startToMenu();

		db = AppDriver.db();
		ArrayList<RecordHistoryInfo> left = DBRecordHistoryItemInfo.DBSelectForRecordHistoryInfos(db);
		db.close();
		assertEquals(3, left.size());
		// Survivors come back newest update first; day10, created exactly 10 days ago, is still
		// kept.
		assertEquals("today", left.get(0).getDetail());
		assertEquals("day1", left.get(1).getDetail());
		assertEquals("day10", left.get(2).getDetail());
	}

	@Test
	public void emptyOrNegativeDaysWarnAndSaveNothing() {
		SettingHistoryActivity act = openRetention();
		for (String strTerm : new String[] { "", "-1" }) {
			// Both an empty term and "-1" are rejected with the same warning.
			enter(act, 4, strTerm);
			assertEquals(AppDriver.string(R.string.settinghistory_noset_term), AppDriver.dialogMessage());
		}

		SQLiteDatabase db = AppDriver.db();
		HistoryInfo saved = DBHistoryItemInfo.DBSelectForHistoryInfo(db);
		db.close();
		// Nothing was saved, so the stored values stay count 20 and term 0, as the fresh database
		// holds them.
		assertEquals(20, saved.getCount());
		assertEquals(0, saved.getTerm());
	}
}
