/*
 * Robolectric tests of the record-item settings. SettingRecordActivity shows item lists, a tap on
 * a row opens SettingRecordSetActivity to edit it, and nothing reaches the database until the
 * update button is pressed. The editor's result is delivered to the list screen by hand through
 * receiveResult, followed by a looper idle, so the list's result handling runs just as it would
 * after a real return. Each check rereads the first support item, or the first grade item,
 * straight from the database after update, so it proves what was saved rather than what was shown.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.mirifen.snc.ActionR.Setting.SettingMenuActivity;
import jp.co.mirifen.snc.ActionR.Setting.SettingRecordActivity;
import jp.co.mirifen.snc.ActionR.Setting.SettingRecordSetActivity;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;
import jp.co.mirifen.snc.ActionR.db.DBRegistGradeItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRegistSupportItemInfo;

/** The item lists, edited through SettingRecordSetActivity and saved by update. */
@RunWith(RobolectricTestRunner.class)
public class SettingRecordTest {

	/**
	 * Main menu, then settings via base_act_btn5, then the settings menu's second button, which
	 * opens the item lists.
	 */
	private static SettingRecordActivity openItems() {
		MenuActivity menu = AppDriver.startToMenu();
		AppDriver.click(menu, R.id.base_act_btn5);
		SettingMenuActivity settings = AppDriver.next(menu, SettingMenuActivity.class);
		AppDriver.click(settings, R.id.settingmenu_act_btn_2);
		return AppDriver.next(settings, SettingRecordActivity.class);
	}

	/** Taps row 0 of the given list and opens the editor it starts. */
	private static SettingRecordSetActivity tapRow(SettingRecordActivity items, int nList) {
		// nList is a view ID, not a position: list2 is checked against support items and list3
		// against grade items.
		ListView list = (ListView) items.findViewById(nList);
		// performItemClick runs the list's item-click listener as a tap would; no row view or row
		// ID is passed, only position 0.
		list.performItemClick(null, 0, 0);
		return AppDriver.next(items, SettingRecordSetActivity.class);
	}

	/** Hands the finished editor's result back to the list screen. */
	private static void returnResult(SettingRecordActivity items, Activity editor) {
		// The intent that started the editor is passed as the request, so Robolectric can match it
		// to the request the list screen made; the code and data are whatever the editor set
		// before finishing.
		shadowOf(items).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
		AppDriver.idle();
	}

	private static void edit(SettingRecordActivity items, int nList, String strItem, String strSub) {
		SettingRecordSetActivity editor = tapRow(items, nList);
		((EditText) editor.findViewById(R.id.settingrecordset_act_txt_item)).setText(strItem);
		((EditText) editor.findViewById(R.id.settingrecordset_act_txt_subitem)).setText(strSub);
		// Set must leave RESULT_OK; without it the saved-value checks after update would fail.
		AppDriver.click(editor, R.id.settingrecordset_act_btn_set);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		returnResult(items, editor);
	}

	private static RecordInfo firstSupportItem() {
		SQLiteDatabase db = AppDriver.db();
		// Position 0 is the row that list2's first entry edits.
		RecordInfo row = DBRegistSupportItemInfo.DBSelectForRecordInfo(db, 0);
		db.close();
		return row;
	}

	private static void update(SettingRecordActivity items) {
		// Update is the step that writes the edited lists; its success dialog is checked here so a
		// failed save stops the test at this point.
		AppDriver.click(items, R.id.settingrecord_act_btn_update);
		assertEquals(AppDriver.string(R.string.setting_update_success), AppDriver.dialogMessage());
	}

	@Test
	public void supportItemRenamedAndUpdatedIsSaved() {
		SettingRecordActivity items = openItems();
		edit(items, R.id.settingrecord_act_list2, "食事の様子", "食事量・好み");
		update(items);

		RecordInfo row = firstSupportItem();
		assertEquals("食事の様子", row.getTitle());
		assertEquals("食事量・好み", row.getSubTitle());
	}

	@Test
	public void emptyItemNameWarnsAndReturnsNothing() {
		SettingRecordActivity items = openItems();
		SettingRecordSetActivity editor = tapRow(items, R.id.settingrecord_act_list2);
		((EditText) editor.findViewById(R.id.settingrecordset_act_txt_item)).setText("");
		AppDriver.click(editor, R.id.settingrecordset_act_btn_set);

		assertEquals(AppDriver.string(R.string.settingrecord_noset_title), AppDriver.dialogMessage());
		// The editor stays open with no result intent, so nothing is handed back to the list
		// screen.
		assertFalse(editor.isFinishing());
		assertNull(shadowOf(editor).getResultIntent());
	}

	@Test
	public void longPressBlanksRowAfterConfirm() {
		SettingRecordActivity items = openItems();
		ListView list = (ListView) items.findViewById(R.id.settingrecord_act_list2);
		// The long-click listener is called directly with position 0 and no row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(AppDriver.string(R.string.message_Settingrecord_Remove1), AppDriver.dialogMessage());
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		// A blanked row still needs update to be saved; it is stored as empty strings, not null.
		update(items);

		RecordInfo row = firstSupportItem();
		assertEquals("", row.getTitle());
		assertEquals("", row.getSubTitle());
	}

	@Test
	public void editorLeftWithoutSavingDoesNotCarryIntoTheNextEdit() {
		// The support title is read before any screen opens, so it can be compared after the
		// cancelled edit.
		String strSupport = firstSupportItem().getTitle();
		SettingRecordActivity items = openItems();
		SettingRecordSetActivity editor = tapRow(items, R.id.settingrecord_act_list2);
		AppDriver.click(editor, R.id.settingrecordset_act_btn_back);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		// The cancelled result is delivered too, as a real back press would deliver it.
		returnResult(items, editor);
		// The next edit goes to a different list, so a value carried over from the cancelled list2
		// editor would show up either in support item 0 or in the grade item.
		edit(items, R.id.settingrecord_act_list3, "身だしなみ", "");
		update(items);

		SQLiteDatabase db = AppDriver.db();
		RecordInfo grade = DBRegistGradeItemInfo.DBSelectForRecordInfo(db, 0);
		db.close();
		assertEquals(strSupport, firstSupportItem().getTitle());
		assertEquals("身だしなみ", grade.getTitle());
	}
}
