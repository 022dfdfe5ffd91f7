/*
 * Robolectric tests of the person-deletion screen reached from the settings menu. Each test walks
 * from the main menu through SettingMenuActivity, and its fourth button opens
 * SettingPersonActivity only when at least one person is stored. Persons are seeded through a
 * connection from AppDriver.db(), which is closed before any screen opens. A deletion is checked
 * twice: in the database, reread through a new connection, and in the list's adapter. Deleting the
 * last person is expected to finish the screen.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.mirifen.snc.ActionR.Setting.SettingMenuActivity;
import jp.co.mirifen.snc.ActionR.Setting.SettingPersonActivity;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.db.DBPersonItemInfo;

/** Deleting persons from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingPersonTest {

	/**
	 * Both tests start here: main menu, then the base_act_btn5 button, then the settings menu that
	 * it opens.
	 */
	private static SettingMenuActivity openSettings() {
		MenuActivity menu = AppDriver.startToMenu();
		AppDriver.click(menu, R.id.base_act_btn5);
		return AppDriver.next(menu, SettingMenuActivity.class);
	}

	/**
	 * Opens a connection only for this select and closes it at once, so each call reads the rows
	 * as they stand after the screen's last change.
	 */
	private static ArrayList<PersonInfo> persons() {
		SQLiteDatabase db = AppDriver.db();
		ArrayList<PersonInfo> list = DBPersonItemInfo.DBSelectForPersonInfos(db);
		db.close();
		return list;
	}

	@Test
	public void personsDeletedAfterConfirmAreGoneAndTheLastClosesTheScreen() {
		// Two persons go in before the screen opens, so its list starts with exactly two rows.
		SQLiteDatabase db = AppDriver.db();
		for (String strSub : new String[] { "山田", "佐藤" }) {
			PersonInfo person = new PersonInfo();
			person.SetParamForCreate("", strSub, "メモ");
			assertTrue(DBPersonItemInfo.DBInsert(null, db, person));
		}
		db.close();
		SettingMenuActivity settings = openSettings();
		AppDriver.click(settings, R.id.settingmenu_act_btn_4);
		SettingPersonActivity act = AppDriver.next(settings, SettingPersonActivity.class);
		ListView list = (ListView) act.findViewById(R.id.recordpersonselect_act_list);
		// Row 0 is kept so the later check can tell which of the two rows was removed, whatever
		// order the list shows them in.
		PersonInfo target = (PersonInfo) list.getItemAtPosition(0);

		list.performItemClick(null, 0, 0);
		assertEquals(AppDriver.string(R.string.message_SettingPerson_Remove), AppDriver.dialogMessage());
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work queued by the confirm click, so the delete and the list
		// refresh are done before the asserts.
		AppDriver.idle();

		ArrayList<PersonInfo> left = persons();
		assertEquals(1, left.size());
		// Two rows before and one after, with the survivor's ID different from row 0's, proves
		// that row 0 was the one deleted.
		assertTrue(left.get(0).getID() != target.getID());
		// The adapter must shrink as well, which shows that the list on screen was refreshed and
		// not only the table.
		assertEquals(1, list.getAdapter().getCount());

		// Deleting the last person closes the screen.
		list.performItemClick(null, 0, 0);
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertTrue(persons().isEmpty());
		assertTrue(act.isFinishing());
	}

	@Test
	public void withoutPersonsTheDeleteScreenDoesNotOpen() {
		SettingMenuActivity settings = openSettings();
		AppDriver.click(settings, R.id.settingmenu_act_btn_4);
		// With no persons, the button shows this dialog instead of opening the screen; no started
		// activity confirms the delete screen never opened.
		assertEquals(AppDriver.string(R.string.menu_no_person_dlg_msg), AppDriver.dialogMessage());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
