/*
 * Checks that the main menu's buttons refuse to open screens until their preconditions hold.
 * Without mail settings, every button except settings shows the same error. With settings saved,
 * recording needs a registered person and history needs a stored record.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.mirifen.snc.ActionR.Setting.SettingMenuActivity;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.db.DBMailItemInfo;

/** Each menu button runs its checks before it opens anything. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Passes only if the click shows the given message and starts nothing. getNextStartedActivity
	 * also empties the queue, so each call checks only its own click.
	 */
	private static void assertWarns(MenuActivity menu, int nButton, int nMsg) {
		AppDriver.click(menu, nButton);
		assertEquals(AppDriver.string(nMsg), AppDriver.dialogMessage());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void withoutMailSettingsOnlySettingsOpens() {
		MenuActivity menu = AppDriver.startToMenu();
		assertWarns(menu, R.id.base_act_btn1, R.string.msg_dlg_mailinfo_no_set_err);
		assertWarns(menu, R.id.base_act_btn2, R.string.msg_dlg_mailinfo_no_set_err);
		assertWarns(menu, R.id.base_act_btn3, R.string.msg_dlg_mailinfo_no_set_err);
		assertWarns(menu, R.id.base_act_btn4, R.string.msg_dlg_mailinfo_no_set_err);
		AppDriver.click(menu, R.id.base_act_btn5);
		assertEquals(SettingMenuActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withMailSettingsRecordNeedsPersonsAndHistoryNeedsRecords() {
		SQLiteDatabase db = AppDriver.db();
		// Writes mail settings straight into the table. No server runs, since none of these checks
		// sends mail.
		DBMailItemInfo.DBUpdate(db, new MailInfo(1, "127.0.0.1", "from@localhost", "pw", "to@localhost", "", false));
		db.close();
		MenuActivity menu = AppDriver.startToMenu();
		assertWarns(menu, R.id.base_act_btn1, R.string.menu_no_person_dlg_msg);
		assertWarns(menu, R.id.base_act_btn3, R.string.menu_no_recordhistory_dlg_msg);
	}
}
