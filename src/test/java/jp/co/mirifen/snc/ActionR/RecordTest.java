/*
 * Drives the record flow end to end under Robolectric and checks both the single row stored in
 * Dat_RecordHistory_Info_T and the mail the server received. Each test starts a fresh mail server
 * and registers two people. It then walks the menu, person list, mode, item and input screens
 * through openInput and sends from the confirm screen. The static helpers are package-visible and
 * share one rule: storedRecord asserts exactly one history row, so a test may store at most one
 * record. The tests cover a support record with voice input, a grade changed on the confirm
 * screen, a failed send retried after the settings are corrected, a recent record whose person is
 * not registered, and the prompt on leaving an edited input screen.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.mirifen.snc.ActionR.Record.RecordPersonConfirmActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonInputActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonRecConfirmActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonSelectActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonSelectGradeActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonSelectMenuActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonSelectModeActivity;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.db.DBMailItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBPersonItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBRecordHistoryItemInfo;

/** A record from the menu's record button through its screens to the database and its mail. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	/**
	 * Sub-name of the person every record is made for; openInput finds the list row by it, and
	 * storedRecord and the mail checks look for it.
	 */
	static final String PERSON = "たろう";

	/**
	 * Started fresh before each test and stopped after it; tests wait on it for the messages the
	 * app sends.
	 */
	private MailServer m_mail;

	@Before
	public void setUp() {
		m_mail = MailServer.start();
		// Saves the mail settings with the check-search flag off, so a record send produces only
		// the record mail.
		MailServer.saveSettings("", false);
		// A second person is registered first, so the person list has more than one row and
		// openInput must search for PERSON instead of taking row 0.
		registerPerson("山田花子", "はなこ");
		registerPerson("山田太郎", PERSON);
	}

	@After
	public void tearDown() {
		m_mail.stop();
	}

	/** Stores a person as PersonConfirmActivity does (PersonTest covers the person screens). */
	static void registerPerson(String strName, String strSubName) {
		PersonInfo person = new PersonInfo();
		person.SetParamForCreate(strName, strSubName, "年長組");
		// Each helper opens its own database handle and closes it before returning.
		SQLiteDatabase db = AppDriver.db();
		DBPersonItemInfo.DBInsert(RuntimeEnvironment.getApplication(), db, person);
		db.close();
	}

	/** Menu, record button, the person PERSON, support or grade, the first item: the input screen. */
	static RecordPersonInputActivity openInput(int nModeButton) {
		MenuActivity menu = AppDriver.startToMenu();
		AppDriver.click(menu, R.id.base_act_btn1);
		RecordPersonSelectActivity select = AppDriver.next(menu, RecordPersonSelectActivity.class);
		ListView persons = select.findViewById(R.id.recordpersonselect_act_list);
		// The loop has no bound of its own; it relies on setUp having registered PERSON.
		int nPos = 0;
		while (!PERSON.equals(((PersonInfo) persons.getItemAtPosition(nPos)).getSubName())) {
			nPos++;
		}
		pick(persons, nPos);
		RecordPersonSelectModeActivity mode = AppDriver.next(select, RecordPersonSelectModeActivity.class);
		AppDriver.click(mode, nModeButton);
		RecordPersonSelectMenuActivity items = AppDriver.next(mode, RecordPersonSelectMenuActivity.class);
		// Takes the first item of whichever item list the mode opened; for the support mode the
		// stored item name is later expected to be GAIYOU.
		pick((ListView) items.findViewById(R.id.recref_selectmenu_list), 0);
		return AppDriver.next(items, RecordPersonInputActivity.class);
	}

	static void pick(ListView list, int nPos) {
		// Builds the row view from the adapter and clicks it with the position as both position
		// and id, then lets pending work run so AppDriver.next finds the started screen.
		list.performItemClick(list.getAdapter().getView(nPos, null, list), nPos, nPos);
		AppDriver.idle();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	static void type(Activity activity, int nId, String strText) {
		((EditText) activity.findViewById(nId)).setText(strText);
	}

	/** Sends from the record confirm screen and returns the result dialog, checked for success. */
	static AlertDialog send(RecordPersonRecConfirmActivity confirm) {
		AppDriver.click(confirm, R.id.recordpersonrecconfirm_act_btn_send);
		AlertDialog result = AppDriver.awaitDialog(R.string.send_email_title);
		// Fails unless the message is the success string, so the failed-send test checks its own
		// dialog instead of calling this.
		assertEquals(AppDriver.string(R.string.send_email_success), shadowOf(result).getMessage().toString());
		return result;
	}

	/** The one row of Dat_RecordHistory_Info_T, checked to name the person PERSON by ID and sub-name. */
	static RecordHistoryInfo storedRecord() {
		SQLiteDatabase db = AppDriver.db();
		ArrayList<RecordHistoryInfo> rows = DBRecordHistoryItemInfo.DBSelectForRecordHistoryInfos(db);
		assertEquals(1, rows.size());
		RecordHistoryInfo row = rows.get(0);
		// Looks the row's person ID up in the person table, so a row with the right copied
		// sub-name but a wrong ID still fails.
		assertEquals(PERSON, DBPersonItemInfo.DBSelectForPersonInfo(db, row.getPersonID()).getSubName());
		db.close();
		assertEquals(PERSON, row.getSubName());
		return row;
	}

	@Test
	public void supportRecordIsStoredAndMailedAndTheNextRecordStartsFromThatPerson() throws Exception {
		// In support mode the input screen leads straight to confirm, with no grade screen.
		RecordPersonInputActivity input = openInput(R.id.recordpersonselectmode_act_btn_support);
		type(input, R.id.recordpersoninput_act_txt_data, "朝の会で");
		// Voice input appends what the recogniser heard.
		AppDriver.click(input, R.id.recordpersoninput_act_btn_recognize);
		// The recognize button must start a speech-recognition activity for a result; the test
		// answers it itself with two candidates.
		Intent heard = shadowOf(input).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, heard.getAction());
		shadowOf(input).receiveResult(heard, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("発表した", "発表下"))));
		AppDriver.click(input, R.id.recordpersoninput_act_btn_next);
		RecordPersonRecConfirmActivity confirm = AppDriver.next(input, RecordPersonRecConfirmActivity.class);
		// Only the first candidate, 発表した, is appended to the typed text, giving 朝の会で発表した.
		assertEquals("朝の会で発表した", AppDriver.text(confirm, R.id.recordpersonrecconfirm_act_txt_data));
		AlertDialog result = send(confirm);

		RecordHistoryInfo row = storedRecord();
		// A support record is stored with getTypeGrade false.
		assertFalse(row.getTypeGrade());
		assertEquals(AppDriver.string(R.string.GAIYOU), row.getRecordItemName());
		assertEquals("朝の会で発表した", row.getDetail());
		MimeMessage mail = m_mail.waitFor(1)[0];
		assertTrue(mail.getSubject(), mail.getSubject().contains(PERSON));
		assertTrue(mail.getSubject(), mail.getSubject().contains(AppDriver.string(R.string.mail_info_support)));
		String strText = MailServer.text(mail);
		// The body carries the item name and, on the next line, the detail.
		assertTrue(strText, strText.contains(AppDriver.string(R.string.GAIYOU) + "\n朝の会で発表した"));

		// OK goes back to the menu, and the record button now opens that person's confirm screen.
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		// OK on the success dialog returns to MenuActivity.
		MenuActivity menu = AppDriver.next(confirm, MenuActivity.class);
		AppDriver.click(menu, R.id.base_act_btn1);
		// With a stored record, the record button skips the person list and opens the confirm
		// screen for the last person recorded.
		RecordPersonConfirmActivity recent = AppDriver.next(menu, RecordPersonConfirmActivity.class);
		assertTrue(AppDriver.text(recent, R.id.recordpersonconfirm_act_lbl_person).contains(PERSON));
		AppDriver.click(recent, R.id.recordpersonconfirm_act_btn_next);
		RecordPersonSelectModeActivity mode = AppDriver.next(recent, RecordPersonSelectModeActivity.class);
		assertTrue(AppDriver.text(mode, R.id.recordpersonselectmode_act_lbl_person).contains(PERSON));
	}

	@Test
	public void recentRecordOfAPersonNoLongerRegisteredLeadsToThePersonList() {
		RecordHistoryInfo rec = new RecordHistoryInfo();
		// The row is stored directly with person ID 999 and a sub-name no registered person has.
		rec.SetParamForCreate(999, "削除済み", "いない", "", false, "概要", "", "前の記録", -1, "", "");
		SQLiteDatabase db = AppDriver.db();
		DBRecordHistoryItemInfo.DBInsert(RuntimeEnvironment.getApplication(), db, rec);
		db.close();
		MenuActivity menu = AppDriver.startToMenu();
		AppDriver.click(menu, R.id.base_act_btn1);
		// AppDriver.next is the only check: the record button must lead to the person list instead
		// of the recent-person confirm screen.
		AppDriver.next(menu, RecordPersonSelectActivity.class);
	}

	@Test
	public void gradeChosenLastIsStoredInGradeAndNamedInTheMail() throws Exception {
		// Grade mode puts a grade screen between input and confirm.
		RecordPersonInputActivity input = openInput(R.id.recordpersonselectmode_act_btn_grade);
		type(input, R.id.recordpersoninput_act_txt_data, "縄跳びを20回跳んだ");
		AppDriver.click(input, R.id.recordpersoninput_act_btn_next);
		RecordPersonSelectGradeActivity grade = AppDriver.next(input, RecordPersonSelectGradeActivity.class);
		AppDriver.click(grade, R.id.recordpersonselectgrade_act_btn_problem);
		RecordPersonRecConfirmActivity confirm = AppDriver.next(grade, RecordPersonRecConfirmActivity.class);
		// The confirm screen's grade button carries the title of the grade chosen, here the
		// problem grade.
		assertEquals(AppDriver.string(R.string.record_title_problem),
				AppDriver.text(confirm, R.id.recordpersonrecconfirm_act_btn_grade));

		// The grade button goes back to the grade screen, where another grade is chosen.
		AppDriver.click(confirm, R.id.recordpersonrecconfirm_act_btn_grade);
		// Hands the confirm screen's result back to the grade screen, which must stay open for a
		// new choice.
		AppDriver.returnResult(grade, confirm);
		assertFalse(grade.isFinishing());
		AppDriver.click(grade, R.id.recordpersonselectgrade_act_btn_normal);
		confirm = AppDriver.next(grade, RecordPersonRecConfirmActivity.class);
		send(confirm);

		RecordHistoryInfo row = storedRecord();
		assertTrue(row.getTypeGrade());
		// The normal button is stored as grade 2 with getTypeGrade true.
		assertEquals(2, row.getGrade());
		assertEquals("縄跳びを20回跳んだ", row.getDetail());
		MimeMessage mail = m_mail.waitFor(1)[0];
		assertTrue(mail.getSubject(), mail.getSubject().contains(AppDriver.string(R.string.mail_info_grade)));
		String strText = MailServer.text(mail);
		// The body shows the grade label followed by the normal grade's message, then the detail
		// on the next line.
		assertTrue(strText, strText.contains(AppDriver.string(R.string.mail_info_eq_grade)
				+ AppDriver.string(R.string.record_msg_normal) + "\n縄跳びを20回跳んだ"));
	}

	@Test
	public void failedSendKeepsTheRecordOnceAndRetrySendsItsMail() throws Exception {
		SQLiteDatabase db = AppDriver.db();
		// Right host and addresses but the password "wrong", so the first send fails.
		DBMailItemInfo.DBUpdate(db, new MailInfo(1, MailServer.HOST, MailServer.SENDER, "wrong",
				MailServer.RECIPIENT, "", false));
		db.close();
		RecordPersonInputActivity input = openInput(R.id.recordpersonselectmode_act_btn_support);
		type(input, R.id.recordpersoninput_act_txt_data, "公園を散歩した");
		AppDriver.click(input, R.id.recordpersoninput_act_btn_next);
		RecordPersonRecConfirmActivity confirm = AppDriver.next(input, RecordPersonRecConfirmActivity.class);
		AppDriver.click(confirm, R.id.recordpersonrecconfirm_act_btn_send);
		AlertDialog failed = AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_failed), shadowOf(failed).getMessage().toString());
		// The record is stored even though its mail failed.
		assertEquals("公園を散歩した", storedRecord().getDetail());

		// Restores working settings before the retry; the retry succeeds, so it reads the settings
		// again.
		MailServer.saveSettings("", false);
		// OK on the failure dialog retries the send.
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog result = AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_success), shadowOf(result).getMessage().toString());
		// storedRecord still finds exactly one row, so the retry mails the record without
		// inserting it again.
		assertEquals("公園を散歩した", storedRecord().getDetail());
		assertTrue(MailServer.text(m_mail.waitFor(1)[0]).contains("公園を散歩した"));
	}

	@Test
	public void backOnAnEditedInputScreenAsksBeforeLeaving() {
		RecordPersonInputActivity input = openInput(R.id.recordpersonselectmode_act_btn_support);
		type(input, R.id.recordpersoninput_act_txt_data, "書きかけ");
		// With unsaved text, the back button asks before leaving.
		AppDriver.click(input, R.id.recordpersoninput_act_btn_back);
		assertEquals(AppDriver.string(R.string.person_base_exitconfirm_msg), AppDriver.dialogMessage());
		// Declining keeps the screen open and the typed text intact.
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.idle();
		assertFalse(input.isFinishing());
		assertEquals("書きかけ", AppDriver.text(input, R.id.recordpersoninput_act_txt_data));

		// The hardware back key returns false and brings up the same prompt; accepting it finishes
		// the screen.
		assertFalse(input.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(AppDriver.latestDialog().isShowing());
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertTrue(input.isFinishing());
	}
}
