/*
 * Checks the refer flow from the menu's fourth button: each choice of person and item must start
 * an ACTION_VIEW intent whose data is the saved search prefix followed by the URL-encoded terms.
 * openRefer saves the settings and registers the one person; choosePerson and chooseFirstItem walk
 * the person, top-menu and item screens. With the check-search flag on, the app first mails the
 * search and opens it only after OK on the result dialog. m_server is started only by tests that
 * need a working server, and tearDown stops it only if it was started.
 */
package jp.co.mirifen.snc.ActionR;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.mirifen.snc.ActionR.Refer.ReferSelectMenuActivity;
import jp.co.mirifen.snc.ActionR.Refer.ReferSelectPersonActivity;
import jp.co.mirifen.snc.ActionR.Refer.ReferSelectTopMenuActivity;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.db.DBPersonItemInfo;

/** From the menu's refer button, choose a person or none and an item, then open the search. */
@RunWith(RobolectricTestRunner.class)
public class ReferTest {

	/**
	 * Saved as the search setting; url() appends the encoded terms to it.
	 */
	private static final String SEARCH = "https://mail.example.com/search?q=";
	/**
	 * The term every search for the person たろう carries.
	 */
	private static final String PERSON = "\"ニックネーム\":\"たろう\"";

	private MailServer m_server;

	@After
	public void tearDown() {
		// Stays null in tests that never start a server.
		if (m_server != null) {
			m_server.stop();
		}
	}

	/** Saves the mail settings, registers one person and opens the refer screen from the menu. */
	private static ReferSelectPersonActivity openRefer(boolean bCheckSearch) {
		MailServer.saveSettings(SEARCH, bCheckSearch);
		PersonInfo objPerson = new PersonInfo();
		objPerson.SetParamForCreate("山田太郎", "たろう", "メモ");
		SQLiteDatabase db = AppDriver.db();
		// Only this person is registered, so clickRow's row 0 selects it.
		assertTrue(DBPersonItemInfo.DBInsert(RuntimeEnvironment.getApplication(), db, objPerson));
		db.close();
		MenuActivity menu = AppDriver.startToMenu();
		AppDriver.click(menu, R.id.base_act_btn4);
		return AppDriver.next(menu, ReferSelectPersonActivity.class);
	}

	private static void clickRow(Activity activity, int nList) {
		// Always clicks row 0, through the list's shadow.
		shadowOf((ListView) activity.findViewById(nList)).performItemClick(0);
		AppDriver.idle();
	}

	private static ReferSelectTopMenuActivity choosePerson(ReferSelectPersonActivity select) {
		clickRow(select, R.id.referselectperson_act_list);
		return AppDriver.next(select, ReferSelectTopMenuActivity.class);
	}

	private static ReferSelectMenuActivity chooseFirstItem(ReferSelectTopMenuActivity top, int nButton) {
		AppDriver.click(top, nButton);
		ReferSelectMenuActivity items = AppDriver.next(top, ReferSelectMenuActivity.class);
		clickRow(items, R.id.recref_selectmenu_list);
		return items;
	}

	private static String url(String strTerms) {
		// Wraps the terms between ":ICT-O " and "ActionR" in quotes, then encodes them as UTF-8,
		// so spaces become '+' and the Japanese text becomes percent escapes.
		return SEARCH + URLEncoder.encode(":ICT-O " + strTerms + "\"ActionR\"", UTF_8);
	}

	private static void assertSearch(Activity activity, String strTerms) {
		// Takes the next started intent, so each call checks the one launched since the previous
		// check.
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(url(strTerms), it.getDataString());
	}

	/** Takes the send's result dialog: no search opens before its OK, then the search opens. */
	private static void okAfterSend(Activity activity, String strTerms) {
		AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_success), AppDriver.dialogMessage());
		// Before OK no search may have started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertSearch(activity, strTerms);
	}

	@Test
	public void personButtonsSearchThePerson() {
		ReferSelectTopMenuActivity top = choosePerson(openRefer(false));
		assertEquals("「たろう」さんの記録を参照します", AppDriver.text(top, R.id.referselecttopmenu_act_lbl_person));
		AppDriver.click(top, R.id.referselecttopmenu_act_btn_person);
		// The person button adds the item 対象者情報, and noselect searches by the person alone; every
		// term group ends with a space.
		assertSearch(top, PERSON + " \"item\":\"対象者情報\" ");
		AppDriver.click(top, R.id.referselecttopmenu_act_btn_noselect);
		assertSearch(top, PERSON + " ");
	}

	@Test
	public void itemSearchesWithThePersonOrWithNone() {
		ReferSelectPersonActivity select = openRefer(false);
		ReferSelectMenuActivity items = chooseFirstItem(choosePerson(select), R.id.referselecttopmenu_act_btn_support);
		assertEquals("「たろう」さんの項目別の記録を参照します", AppDriver.text(items, R.id.recref_selectmenu_lbl_person));
		// Picking the first support item starts the search straight from the item screen, with
		// 支援記録 and 概要 as terms.
		assertSearch(items, PERSON + " \"item\":\"支援記録\" \"概要\" ");

		// The person screen is still open, so its noselect button can start a second run with no
		// person chosen.
		AppDriver.click(select, R.id.referselectperson_act_btn_noselect);
		ReferSelectTopMenuActivity top = AppDriver.next(select, ReferSelectTopMenuActivity.class);
		assertEquals("全員の記録を参照します", AppDriver.text(top, R.id.referselecttopmenu_act_lbl_person));
		// With no person chosen, both person-only buttons are disabled.
		assertFalse(top.findViewById(R.id.referselecttopmenu_act_btn_person).isEnabled());
		assertFalse(top.findViewById(R.id.referselecttopmenu_act_btn_noselect).isEnabled());
		items = chooseFirstItem(top, R.id.referselecttopmenu_act_btn_grade);
		// Without a person the search carries only the item terms; the first grade item is 食事.
		assertSearch(items, "\"item\":\"評価記録\" \"食事\" ");
	}

	@Test
	public void checkSearchSendsTheSearchMailFirst() throws Exception {
		m_server = MailServer.start();
		ReferSelectTopMenuActivity top = choosePerson(openRefer(true));
		AppDriver.click(top, R.id.referselecttopmenu_act_btn_person);
		String strTerms = PERSON + " \"item\":\"対象者情報\" ";
		okAfterSend(top, strTerms);
		MimeMessage mail = m_server.waitFor(1)[0];
		// The subject lists the search terms as JSON: the person, then the item.
		assertEquals(":ICT-O {\"id\":\"view\",\"search\":[\"たろう\",\"対象者情報\"]}", mail.getSubject());
		BodyPart text = ((MimeMultipart) mail.getContent()).getBodyPart(0);
		// The first part is ISO-2022-JP text: the search URL, a CRLF, then a line describing the
		// search.
		assertTrue(text.getContentType().toUpperCase().contains("ISO-2022-JP"));
		assertEquals(url(strTerms) + "\r\n\"たろう\"に関する過去のメールを検索", text.getContent());

		ReferSelectMenuActivity items = chooseFirstItem(top, R.id.referselecttopmenu_act_btn_support);
		okAfterSend(items, PERSON + " \"item\":\"支援記録\" \"概要\" ");
		// The second search mail is the server's second message.
		assertEquals(":ICT-O {\"id\":\"view\",\"search\":[\"たろう\",\"支援記録\",\"概要\"]}",
				m_server.waitFor(2)[1].getSubject());
	}

	@Test
	public void failedSearchMailIsSentAgainOnRetry() {
		// No server is started yet, so the first search mail fails.
		ReferSelectTopMenuActivity top = choosePerson(openRefer(true));
		AppDriver.click(top, R.id.referselecttopmenu_act_btn_person);
		AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_failed), AppDriver.dialogMessage());
		// A failed mail opens no search.
		assertNull(shadowOf(top).getNextStartedActivity());
		m_server = MailServer.start();
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		okAfterSend(top, PERSON + " \"item\":\"対象者情報\" ");
		// Exactly one message arrives, so the failed attempt delivered nothing.
		assertEquals(1, m_server.waitFor(1).length);
	}
}
