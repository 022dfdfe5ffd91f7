/*
 * Exercises the mail settings screen against a local mail server started for each test. The
 * test-send button mails with whatever the fields hold without saving them, the update button
 * writes them to the mail settings table, and a failed send's OK retries with the fields as they
 * are then. fill sets fields in a fixed order, and stored reads the saved row back.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.mirifen.snc.ActionR.Setting.SettingMailActivity;
import jp.co.mirifen.snc.ActionR.Setting.SettingMenuActivity;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.db.DBMailItemInfo;

/** Mail settings, their test send to GreenMail and their update. */
@RunWith(RobolectricTestRunner.class)
public class SettingMailTest {

	private MailServer m_server;

	@Before
	public void setUp() {
		m_server = MailServer.start();
	}

	@After
	public void tearDown() {
		m_server.stop();
	}

	/** Opens the mail settings from the launcher: menu, settings, mail. */
	private static SettingMailActivity open() {
		MenuActivity menu = AppDriver.startToMenu();
		AppDriver.click(menu, R.id.base_act_btn5);
		SettingMenuActivity setting = AppDriver.next(menu, SettingMenuActivity.class);
		AppDriver.click(setting, R.id.settingmenu_act_btn_1);
		return AppDriver.next(setting, SettingMailActivity.class);
	}

	/** Types server, sender, password and recipient into the screen. */
	private static void fill(SettingMailActivity mail, String... values) {
		// Values map by position to these fields; fewer values leave later fields as they are, so
		// fill(mail, "localhost") changes only the server.
		int[] ids = {R.id.settingmail_act_txt_server_url, R.id.settingmail_act_txt_sendmailaddress,
				R.id.settingmail_act_txt_password, R.id.settingmail_act_txt_tomailaddress};
		for (int i = 0; i < values.length; i++) {
			((EditText) mail.findViewById(ids[i])).setText(values[i]);
		}
	}

	private static MailInfo stored() {
		SQLiteDatabase db = AppDriver.db();
		MailInfo info = DBMailItemInfo.DBSelectForMailInfo(db);
		db.close();
		return info;
	}

	@Test
	public void testSendMailsTheScreenValuesWithoutSavingThem() throws Exception {
		SettingMailActivity mail = open();
		fill(mail, MailServer.HOST, MailServer.SENDER, MailServer.PASSWORD, MailServer.RECIPIENT);
		AppDriver.click(mail, R.id.settingmail_act_btn_testsend);
		AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_success), AppDriver.dialogMessage());

		// Read straight away, without waiting, after the result dialog has appeared.
		MimeMessage[] mails = m_server.received();
		assertEquals(1, mails.length);
		MimeMessage msg = mails[0];
		// The text is the first body part; CRLF line ends are turned into "\n" to match the
		// resource string.
		String body = (String) ((MimeMultipart) msg.getContent()).getBodyPart(0).getContent();
		assertEquals(AppDriver.string(R.string.settingmail_test_body), body.replace("\r\n", "\n"));
		assertEquals(MailServer.RECIPIENT, msg.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals(MailServer.SENDER, msg.getHeader("From", null));
		// The stored sender is still unchanged, so a test send saves nothing.
		assertEquals("", stored().getSendMailAddress());
	}

	@Test
	public void updateSavesTheScreenAndSameAsSenderStoresTheSenderAsRecipient() {
		SettingMailActivity mail = open();
		fill(mail, MailServer.HOST, MailServer.SENDER, MailServer.PASSWORD, "");
		((EditText) mail.findViewById(R.id.settingmail_act_txt_search)).setText("https://search/?q=");
		((CheckBox) mail.findViewById(R.id.settingmail_act_chk_checksearch)).setChecked(true);
		// The recipient field is left empty; this checkbox makes the sender the stored recipient.
		AppDriver.click(mail, R.id.settingmail_act_chk_checktomailaddress);
		AppDriver.click(mail, R.id.settingmail_act_btn_update);
		assertEquals(AppDriver.string(R.string.setting_update_success), AppDriver.dialogMessage());

		MailInfo info = stored();
		assertEquals(MailServer.HOST, info.getServerURL());
		assertEquals(MailServer.SENDER, info.getSendMailAddress());
		assertEquals(MailServer.PASSWORD, info.getPassword());
		assertEquals(MailServer.SENDER, info.getToMailAddress());
		assertEquals("https://search/?q=", info.getSearchSetting());
		assertTrue(info.getCheckSearch());
		// Saved and unedited: back closes the screen without asking.
		AppDriver.click(mail, R.id.settingmail_act_btn_back);
		assertTrue(mail.isFinishing());
	}

	@Test
	public void emptyServerOrOneThatItsCertificateDoesNotNameSendsNothingAndAFailedSendRetriesWithTheFieldsAsThenFilled() throws Exception {
		SettingMailActivity mail = open();
		// With no server the screen warns before any send, and no result dialog appears.
		fill(mail, "", MailServer.SENDER, MailServer.PASSWORD, MailServer.RECIPIENT);
		AppDriver.click(mail, R.id.settingmail_act_btn_testsend);
		assertEquals(AppDriver.string(R.string.settingmail_noset_serverurl), AppDriver.dialogMessage());

		// The same server reached as localhost: its certificate names 127.0.0.1 only.
		fill(mail, "localhost");
		AppDriver.click(mail, R.id.settingmail_act_btn_testsend);
		AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_failed), AppDriver.dialogMessage());
		// Nothing reaches the server when the certificate check fails.
		assertEquals(0, m_server.received().length);

		// Three values: server, sender and a wrong password; the recipient field keeps its earlier
		// value.
		fill(mail, MailServer.HOST, MailServer.SENDER, "wrong");
		AppDriver.click(mail, R.id.settingmail_act_btn_testsend);
		AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_failed), AppDriver.dialogMessage());
		assertEquals(0, m_server.received().length);

		// The fields are corrected before OK, and the retry uses them as they are now.
		fill(mail, MailServer.HOST, MailServer.SENDER, MailServer.PASSWORD);
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_success), AppDriver.dialogMessage());
		// Only the retry's message arrives, since the earlier attempts delivered nothing.
		assertEquals(1, m_server.received().length);
	}
}
