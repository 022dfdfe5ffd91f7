/*
 * Robolectric tests of the history screens, run against two records made through the real record
 * flow before each test. setUp sends one record with a photo from the support list and a text-only
 * record from the recent person's confirm screen, then waits for both mails. Each test therefore
 * starts with two rows, two mails and one photo file. The tests cover the newest-first list and
 * its labels, viewing and resending a record with its photo, editing through the input screen so
 * that the same row is updated, and deleting from the confirm screen or by long press.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.co.mirifen.snc.ActionR.CameraCtrl.ImagePreviewActivity;
import jp.co.mirifen.snc.ActionR.History.HistorySelectActivity;
import jp.co.mirifen.snc.ActionR.History.HistorySelectConfirmActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonConfirmActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonInputActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonRecConfirmActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonSelectMenuActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonSelectModeActivity;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.db.DBRecordHistoryItemInfo;

/** The menu's history button with two records made through the record flow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.JpegCamera.class)
public class HistoryTest {

	/**
	 * Detail text of the first, photographed record.
	 */
	static final String PHOTO_TEXT = "砂場で山を作った";
	/**
	 * Detail text of the second record. Because the list is newest first, this one shows at
	 * position 0.
	 */
	static final String TEXT = "朝の会で発表した";

	private MailServer m_mail;
	/**
	 * Path of the photo saved for the first record, later compared with what the history shows and
	 * mails.
	 */
	private String m_strPhoto;

	/** A record with a photo from the person list, then a text one from the recent person's confirm. */
	@Before
	public void setUp() throws Exception {
		m_mail = MailServer.start();
		MailServer.saveSettings("", false);
		RecordTest.registerPerson("山田太郎", RecordTest.PERSON);
		RecordPersonInputActivity input = RecordTest.openInput(R.id.recordpersonselectmode_act_btn_support);
		RecordTest.type(input, R.id.recordpersoninput_act_txt_data, PHOTO_TEXT);
		m_strPhoto = CameraTest.takePhoto(input);
		sendFrom(input);

		// Starting again from the launcher, the menu's first button now opens the confirm screen
		// for the recently recorded person instead of the person list.
		MenuActivity menu = AppDriver.startToMenu();
		AppDriver.click(menu, R.id.base_act_btn1);
		RecordPersonConfirmActivity recent = AppDriver.next(menu, RecordPersonConfirmActivity.class);
		AppDriver.click(recent, R.id.recordpersonconfirm_act_btn_next);
		RecordPersonSelectModeActivity mode = AppDriver.next(recent, RecordPersonSelectModeActivity.class);
		AppDriver.click(mode, R.id.recordpersonselectmode_act_btn_support);
		RecordPersonSelectMenuActivity items = AppDriver.next(mode, RecordPersonSelectMenuActivity.class);
		// Picks the first entry of the support menu list.
		RecordTest.pick((ListView) items.findViewById(R.id.recref_selectmenu_list), 0);
		input = AppDriver.next(items, RecordPersonInputActivity.class);
		RecordTest.type(input, R.id.recordpersoninput_act_txt_data, TEXT);
		sendFrom(input);
		// Waiting for both mails here means every test starts its own mail count at two, so the
		// mail a test causes is the third.
		m_mail.waitFor(2);
	}

	@After
	public void tearDown() {
		m_mail.stop();
	}

	/** Next on the input screen, then Send on the record confirm, checked for success. */
	static void sendFrom(RecordPersonInputActivity input) {
		AppDriver.click(input, R.id.recordpersoninput_act_btn_next);
		RecordTest.send(AppDriver.next(input, RecordPersonRecConfirmActivity.class));
	}

	static HistorySelectActivity openHistory() {
		MenuActivity menu = AppDriver.startToMenu();
		// base_act_btn3 is the history button, which opens only when records exist.
		AppDriver.click(menu, R.id.base_act_btn3);
		return AppDriver.next(menu, HistorySelectActivity.class);
	}

	static HistorySelectConfirmActivity open(HistorySelectActivity history, int nPos) {
		RecordTest.pick((ListView) history.findViewById(R.id.historyselect_act_list), nPos);
		return AppDriver.next(history, HistorySelectConfirmActivity.class);
	}

	/** The stored records, newest update first. */
	static ArrayList<RecordHistoryInfo> rows() {
		// Opens its own connection and closes it after reading, so repeated calls leave no
		// database open.
		SQLiteDatabase db = AppDriver.db();
		ArrayList<RecordHistoryInfo> rows = DBRecordHistoryItemInfo.DBSelectForRecordHistoryInfos(db);
		db.close();
		return rows;
	}

	static String text(View row, int nId) {
		return ((TextView) row.findViewById(nId)).getText().toString();
	}

	@Test
	public void listShowsBothRecordsWithTodaysDateAndOneIsSentAgainWithItsPhoto() throws Exception {
		LocalDate today = LocalDate.now();
		// BASIC_ISO_DATE formats as yyyyMMdd digits, and parsing gives the same int form the rows
		// store for their dates.
		int nToday = Integer.parseInt(today.format(DateTimeFormatter.BASIC_ISO_DATE));
		for (RecordHistoryInfo row : rows()) {
			assertEquals(nToday, row.getCreateDT());
			assertEquals(nToday, row.getUpdateYYYYMMDD());
		}
		// The photo's file name starts with the same yyyyMMdd digits.
		assertTrue(m_strPhoto, new File(m_strPhoto).getName().startsWith(String.valueOf(nToday)));

		HistorySelectActivity history = openHistory();
		ListView list = history.findViewById(R.id.historyselect_act_list);
		assertEquals(2, list.getCount());
		String[] details = {TEXT, PHOTO_TEXT};
		// Newest update first: position 0 is the TEXT record and position 1 the photographed one.
		// The number label counts from 1.
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(String.valueOf(i + 1), text(row, R.id.historyselectlist_adp_lbl_no));
			assertEquals(RecordTest.PERSON, text(row, R.id.historyselectlist_adp_lbl_subname));
			assertEquals(details[i], text(row, R.id.historyselectlist_adp_lbl_notes));
			String strDate = text(row, R.id.historyselectlist_adp_lbl_datetime);
			// getMonthValue and getDayOfMonth have no leading zeros, so the label is expected to
			// begin with month, 月, day and 日 in that form.
			assertTrue(strDate, strDate.startsWith(today.getMonthValue() + "月" + today.getDayOfMonth() + "日"));
		}

		// Position 1 is the older record, the one with the photo.
		HistorySelectConfirmActivity confirm = open(history, 1);
		assertEquals(PHOTO_TEXT, AppDriver.text(confirm, R.id.historyselectconfirm_act_txt_data));
		// This record was made without voice input, and its voice button is off.
		assertFalse(confirm.findViewById(R.id.historyselectconfirm_act_btn_voice).isEnabled());
		AppDriver.click(confirm, R.id.historyselectconfirm_act_btn_camera);
		ImagePreviewActivity preview = AppDriver.next(confirm, ImagePreviewActivity.class);
		assertEquals(m_strPhoto, preview.getIntent().getStringExtra(ImagePreviewActivity.ST_DISP_MODE));

		AppDriver.click(confirm, R.id.historyselectconfirm_act_btn_send);
		// The resend runs on its own thread, so the success alert is awaited by its title.
		assertEquals(AppDriver.string(R.string.send_email_success),
				shadowOf(AppDriver.awaitDialog(R.string.send_email_title)).getMessage().toString());
		// Index 2 is the resend; the two setup mails come before it.
		MimeMessage mail = m_mail.waitFor(3)[2];
		assertTrue(MailServer.text(mail).contains(PHOTO_TEXT));
		assertArrayEquals(CameraTest.jpeg(), MailServer.attachments(mail).get(new File(m_strPhoto).getName()));
		// Resending a record adds no row.
		assertEquals(2, rows().size());
	}

	@Test
	public void editGoesThroughTheRecordInputAndSendUpdatesThatRow() throws Exception {
		// rows() is newest first, so this is the TEXT record that list position 0 opens.
		RecordHistoryInfo before = rows().get(0);
		HistorySelectConfirmActivity confirm = open(openHistory(), 0);
		AppDriver.click(confirm, R.id.historyselectconfirm_act_btn_edit);
		RecordPersonInputActivity input = AppDriver.next(confirm, RecordPersonInputActivity.class);
		assertEquals(AppDriver.string(R.string.record_title_edt), AppDriver.text(input, R.id.recordpersoninput_act_lbl_title));
		assertEquals(TEXT, AppDriver.text(input, R.id.recordpersoninput_act_txt_data));
		RecordTest.type(input, R.id.recordpersoninput_act_txt_data, "朝の会で歌を発表した");
		Thread.sleep(1000); // so that the update's time differs from the creation's
		sendFrom(input);

		ArrayList<RecordHistoryInfo> rows = rows();
		assertEquals(2, rows.size());
		RecordHistoryInfo after = rows.get(0);
		assertEquals("朝の会で歌を発表した", after.getDetail());
		// Unchanged creation date, creation time and SysID show that the send updated the existing
		// row instead of adding one.
		assertEquals(before.getCreateDT(), after.getCreateDT());
		assertEquals(before.getCreateHHmmss(), after.getCreateHHmmss());
		assertEquals(before.getSysID(), after.getSysID());
		assertEquals(Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)), after.getUpdateYYYYMMDD());
		assertNotEquals(before.getUpdateHHmmss(), after.getUpdateHHmmss());
		// The other record is untouched and now comes second.
		assertEquals(PHOTO_TEXT, rows.get(1).getDetail());
		assertTrue(MailServer.text(m_mail.waitFor(3)[2]).contains("朝の会で歌を発表した"));
	}

	@Test
	public void deleteAfterTheConfirmRemovesTheRowFromTheConfirmScreenOrByLongPress() {
		HistorySelectActivity history = openHistory();
		HistorySelectConfirmActivity confirm = open(history, 0);
		AppDriver.click(confirm, R.id.historyselectconfirm_act_btn_delete);
		assertEquals(AppDriver.string(R.string.history_msg_delete), AppDriver.dialogMessage());
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertTrue(confirm.isFinishing());
		// The confirm screen finishes after the delete. Handing its result back makes the list
		// show one row.
		AppDriver.returnResult(history, confirm);
		ListView list = history.findViewById(R.id.historyselect_act_list);
		assertEquals(1, list.getCount());
		// The remaining item is the photographed record, read directly from the list's adapter
		// data.
		assertEquals(PHOTO_TEXT, ((RecordHistoryInfo) list.getItemAtPosition(0)).getDetail());
		assertEquals(1, rows().size());
		assertEquals(PHOTO_TEXT, rows().get(0).getDetail());

		// A long press asks too: No keeps the row, Yes deletes it and the emptied list closes.
		list.getChildAt(0).performLongClick();
		assertEquals(AppDriver.string(R.string.history_msg_delete), AppDriver.dialogMessage());
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.idle();
		assertEquals(1, rows().size());
		list.getChildAt(0).performLongClick();
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals(0, rows().size());
		assertTrue(history.isFinishing());
	}
}
