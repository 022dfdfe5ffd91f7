/*
 * Robolectric tests of registering a person from the menu's second button. The main test fills the
 * base form, walks the chain of PersonOtherActivity pages, confirms and saves, then checks the
 * stored row and the exact mail the app sends. Other tests cover the required-field order, a retry
 * after a failed send, filling the address from the current location, and voice input into the
 * focused field. Speech recognition is answered by handing a result to the activity that asked,
 * and location comes through ShadowLocationManager, with AnsweringGeocoder doing the reverse
 * lookup. Mail settings are saved before every test, but only tests that expect mail start a
 * server.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import jp.co.mirifen.snc.ActionR.Person.PersonBaseActivity;
import jp.co.mirifen.snc.ActionR.Person.PersonConfirmActivity;
import jp.co.mirifen.snc.ActionR.Person.PersonOtherActivity;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.db.DBMailItemInfo;
import jp.co.mirifen.snc.ActionR.db.DBPersonItemInfo;

/** Register a person from the menu, with its extra items, confirm, save and person mail. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

	/**
	 * The geocoder's answer. Robolectric's ShadowGeocoder keeps its answer per Geocoder, and the app
	 * makes its own Geocoder inside onLocationChanged, so this answers for every Geocoder.
	 */
	@Implements(Geocoder.class)
	public static class AnsweringGeocoder {
		/**
		 * Static so that every Geocoder the app creates returns this list. Tests set it before
		 * pressing the address button.
		 */
		static List<Address> s_answer;
		/**
		 * Latitude and longitude of the last lookup, kept so a test can check that the simulated
		 * location was the one used.
		 */
		static double[] s_asked;

		@Implementation
		protected List<Address> getFromLocation(double dLat, double dLon, int nMax) {
			s_asked = new double[] {dLat, dLon};
			return s_answer;
		}
	}

	private MailServer m_server;

	@Before
	public void setUp() {
		// Without mail settings, the menu refuses the person button, so every test saves them
		// first.
		MailServer.saveSettings("", false);
	}

	@After
	public void tearDown() {
		// m_server stays null in tests that send no mail.
		if (m_server != null) {
			m_server.stop();
		}
	}

	private static PersonBaseActivity openForm() {
		MenuActivity menu = AppDriver.startToMenu();
		AppDriver.click(menu, R.id.base_act_btn2);
		return AppDriver.next(menu, PersonBaseActivity.class);
	}

	private static void type(Activity activity, int id, String strText) {
		((EditText) activity.findViewById(id)).setText(strText);
	}

	private static ArrayList<PersonInfo> persons() {
		SQLiteDatabase db = AppDriver.db();
		ArrayList<PersonInfo> list = DBPersonItemInfo.DBSelectForPersonInfos(db);
		db.close();
		return list;
	}

	/** Answers the speech recogniser that the activity started last. */
	private static void answerVoice(Activity activity, String... results) {
		// Takes the latest intent started for a result and checks that it is a speech request. It
		// then delivers RESULT_OK with the phrases in EXTRA_RESULTS, as the recogniser would.
		ShadowActivity.IntentForResult req = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, req.intent.getAction());
		shadowOf(activity).receiveResult(req.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(results))));
	}

	private static String entry(int nTitle, String strData) {
		// Builds one body entry: entry(title, "82") gives the title, a newline, a tab, 82 and a
		// newline.
		return AppDriver.string(nTitle) + "\n\t" + strData + "\n";
	}

	@Test
	public void registersPersonThroughExtraPagesSavesAndMailsIt() throws Exception {
		m_server = MailServer.start();
		PersonBaseActivity base = openForm();
		type(base, R.id.personbase_act_txt_person_name, "山田太郎");
		type(base, R.id.personbase_act_txt_person_subname, "やまちゃん");
		type(base, R.id.personbase_act_txt_person_notes, "一人暮らし");
		type(base, R.id.personbase_act_txt_person_age, "82");
		((Spinner) base.findViewById(R.id.personbase_act_btn_person_sex)).setSelection(2);
		type(base, R.id.personbase_act_txt_person_address, "東京都千代田区");
		type(base, R.id.personbase_act_txt_person_telephone, "03-1234-5678");
		AppDriver.click(base, R.id.personbase_act_btn_Next);

		PersonOtherActivity page = AppDriver.next(base, PersonOtherActivity.class);
		assertEquals(AppDriver.string(R.string.KANREN_KIKAN), AppDriver.text(page, R.id.personother_act_lbl_subtitle));
		AppDriver.click(page, R.id.personother_act_btn_recognize);
		// The recognised phrase fills the first extra page's data field.
		answerVoice(page, "地域包括支援センター");
		assertEquals("地域包括支援センター", AppDriver.text(page, R.id.personother_act_txt_data));
		// Next stays visible on every page but the last. Each click starts a new page that the
		// loop follows until only register is left.
		while (page.findViewById(R.id.personother_act_btn_next).getVisibility() == View.VISIBLE) {
			AppDriver.click(page, R.id.personother_act_btn_next);
			page = AppDriver.next(page, PersonOtherActivity.class);
		}
		assertEquals(AppDriver.string(R.string.SEIHO_TOKUBETU_SHIKKAN),
				AppDriver.text(page, R.id.personother_act_lbl_subtitle));
		type(page, R.id.personother_act_txt_data, "なし");
		AppDriver.click(page, R.id.personother_act_btn_regist);

		PersonConfirmActivity confirm = AppDriver.next(page, PersonConfirmActivity.class);
		String strShown = AppDriver.text(confirm, R.id.personconfirm_act_txt_person_data);
		// The confirm text puts a full-width colon and a newline after each title, before its
		// value.
		assertTrue(strShown, strShown.startsWith(AppDriver.string(R.string.input_person_name) + "：\n山田太郎\n"));
		assertTrue(strShown, strShown.endsWith(AppDriver.string(R.string.SEIHO_TOKUBETU_SHIKKAN) + "：\nなし"));
		AppDriver.click(confirm, R.id.personconfirm_act_btn_regist);
		// The send runs on its own thread, so the result alert is awaited by its title.
		AlertDialog dlg = AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_success), AppDriver.dialogMessage());

		ArrayList<PersonInfo> list = persons();
		assertEquals(1, list.size());
		assertEquals("山田太郎", list.get(0).getName());
		assertEquals("やまちゃん", list.get(0).getSubName());
		assertEquals("一人暮らし", list.get(0).getNotes());

		MimeMessage msg = m_server.waitFor(1)[0];
		// The subject is :ICT-O followed by a JSON object holding the subname, the item kind and
		// ActionR as id.
		assertEquals(":ICT-O {\"" + AppDriver.string(R.string.input_person_subname) + "\":\"やまちゃん\",\"item\":\""
				+ AppDriver.string(R.string.mail_info_person) + "\",\"id\":\"ActionR\"}", msg.getSubject());
		BodyPart text = ((MimeMultipart) msg.getContent()).getBodyPart(0);
		// The first part is the text part, and its content type must name ISO-2022-JP.
		assertTrue(text.getContentType(), text.getContentType().contains("ISO-2022-JP"));
		// The body is mail_info_body followed by one entry per item in form order, with the base
		// form's items before the extra pages'.
		assertEquals(AppDriver.string(R.string.mail_info_body) + "\n"
				+ entry(R.string.input_person_name, "山田太郎")
				+ entry(R.string.input_person_subname, "やまちゃん")
				+ entry(R.string.input_person_notes, "一人暮らし")
				+ entry(R.string.input_person_age_, "82")
				+ entry(R.string.input_person_sex_, AppDriver.string(R.string.caption_sex_woman))
				+ entry(R.string.input_person_address, "東京都千代田区")
				+ entry(R.string.input_person_telephone, "03-1234-5678")
				+ entry(R.string.KANREN_KIKAN, "地域包括支援センター")
				+ entry(R.string.SEIHO_TOKUBETU_SHIKKAN, "なし"),
				((String) text.getContent()).replace("\r\n", "\n"));

		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		// OK on the result alert returns to the menu with FLAG_ACTIVITY_CLEAR_TOP, which drops the
		// person screens stacked above it.
		assertTrue((shadowOf(confirm).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		AppDriver.next(confirm, MenuActivity.class);
	}

	@Test
	public void subNameThenNotesAreRequired() {
		PersonBaseActivity base = openForm();
		// Notes filled and subname empty: the subname check fires first, focuses its field and
		// starts nothing.
		type(base, R.id.personbase_act_txt_person_notes, "一人暮らし");
		AppDriver.click(base, R.id.personbase_act_btn_Regist);
		assertEquals(AppDriver.string(R.string.person_base_no_subname), AppDriver.dialogMessage());
		assertTrue(base.findViewById(R.id.personbase_act_txt_person_subname).isFocused());
		assertNull(shadowOf(base).getNextStartedActivity());

		// Now through Next, with subname filled and notes empty, the notes check fires the same
		// way.
		type(base, R.id.personbase_act_txt_person_subname, "やまちゃん");
		type(base, R.id.personbase_act_txt_person_notes, "");
		AppDriver.click(base, R.id.personbase_act_btn_Next);
		assertEquals(AppDriver.string(R.string.person_base_no_notes), AppDriver.dialogMessage());
		assertTrue(base.findViewById(R.id.personbase_act_txt_person_notes).isFocused());
		assertNull(shadowOf(base).getNextStartedActivity());
	}

	@Test
	public void retryAfterFailedSendMailsAgainWithoutSecondRow() {
		m_server = MailServer.start();
		SQLiteDatabase db = AppDriver.db();
		// A wrong password makes the first send fail, yet the person is already saved once.
		DBMailItemInfo.DBUpdate(db, new MailInfo(1, MailServer.HOST, MailServer.SENDER, "wrong",
				MailServer.RECIPIENT, "", false));
		db.close();
		PersonBaseActivity base = openForm();
		type(base, R.id.personbase_act_txt_person_subname, "やまちゃん");
		type(base, R.id.personbase_act_txt_person_notes, "一人暮らし");
		AppDriver.click(base, R.id.personbase_act_btn_Regist);
		PersonConfirmActivity confirm = AppDriver.next(base, PersonConfirmActivity.class);
		AppDriver.click(confirm, R.id.personconfirm_act_btn_regist);
		AlertDialog dlg = AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_failed), AppDriver.dialogMessage());
		assertEquals(1, persons().size());

		// Correct settings are restored before OK, so the retry sends with them.
		MailServer.saveSettings("", false);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.awaitDialog(R.string.send_email_title);
		assertEquals(AppDriver.string(R.string.send_email_success), AppDriver.dialogMessage());
		// Exactly one mail arrives, and the retry adds no second person row.
		assertEquals(1, m_server.waitFor(1).length);
		assertEquals(1, persons().size());
	}

	@Test
	@Config(shadows = AnsweringGeocoder.class)
	public void addressButtonFillsAddressFromGeocoderForCurrentLocation() {
		Address addr = new Address(Locale.JAPAN);
		addr.setAddressLine(0, "日本");
		addr.setAddressLine(1, "東京都千代田区丸の内1丁目");
		AnsweringGeocoder.s_answer = Arrays.asList(addr);
		PersonBaseActivity base = openForm();
		ShadowLocationManager locations = shadowOf(base.getSystemService(LocationManager.class));
		assertTrue(base.findViewById(R.id.personbase_act_btn_address_ref).isEnabled());

		AppDriver.click(base, R.id.personbase_act_btn_address_ref);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(35.68);
		loc.setLongitude(139.76);
		// simulateLocation delivers the fix to the listener the button registered, and idle runs
		// what that delivery posts.
		locations.simulateLocation(loc);
		AppDriver.idle();
		assertEquals(35.68, AnsweringGeocoder.s_asked[0], 1e-9);
		assertEquals(139.76, AnsweringGeocoder.s_asked[1], 1e-9);
		assertEquals("東京都千代田区丸の内1丁目", AppDriver.text(base, R.id.personbase_act_txt_person_address));
		// No update listeners remain, so the app stops listening after the first fix.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void addressButtonAsksNothingWithEveryProviderOffAndIsOffWithoutTheProviderSetting() {
		PersonBaseActivity base = openForm();
		ShadowLocationManager locations = shadowOf(base.getSystemService(LocationManager.class));
		for (String strProvider : base.getSystemService(LocationManager.class).getAllProviders()) {
			// With every provider off, the click must register no listener.
			locations.setProviderEnabled(strProvider, false);
		}
		AppDriver.click(base, R.id.personbase_act_btn_address_ref);
		assertTrue(locations.getLocationUpdateListeners().isEmpty());

		// A device whose settings hold no provider list.
		Settings.Secure.putString(base.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, null);
		assertFalse(openForm().findViewById(R.id.personbase_act_btn_address_ref).isEnabled());
	}

	@Test
	public void voiceInputFromMenuAppendsToFocusedTextField() {
		PersonBaseActivity base = openForm();
		type(base, R.id.personbase_act_txt_person_notes, "毎朝");
		// With the age field focused, the voice item in the options menu is hidden.
		shadowOf(base).setCurrentFocus(base.findViewById(R.id.personbase_act_txt_person_age));
		base.openOptionsMenu();
		assertFalse(shadowOf(base).getOptionsMenu().getItem(0).isVisible());
		base.closeOptionsMenu();

		// With the notes field focused, the item is visible and starts recognition.
		shadowOf(base).setCurrentFocus(base.findViewById(R.id.personbase_act_txt_person_notes));
		base.openOptionsMenu();
		MenuItem item = shadowOf(base).getOptionsMenu().getItem(0);
		assertTrue(item.isVisible());
		assertEquals(AppDriver.string(R.string.menu_sound_recognize), item.getTitle().toString());
		shadowOf(base).clickMenuItem(item.getItemId());
		answerVoice(base, "散歩", "します");
		// Only the first recognised phrase is appended to the existing text: 毎朝 plus 散歩, while します
		// is ignored.
		assertEquals("毎朝散歩", AppDriver.text(base, R.id.personbase_act_txt_person_notes));
	}
}
