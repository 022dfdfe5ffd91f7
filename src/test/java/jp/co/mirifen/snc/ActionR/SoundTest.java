/*
 * Robolectric tests of voice recording made from the record input screen, followed to the confirm
 * screen, the stored history row and the sent mail. Every media source is given a 1000 ms
 * duration, so idling the main looper 1000 ms plays a file to its end; the CameraTest shadow lets
 * a photo be taken in the same run. Each test gets its own MailServer, saved mail settings and one
 * registered person. A new recording is found by comparing the app's SoundFiles directory before
 * and after. The test writes VOICE into that file itself, so stored paths and mail attachments can
 * be checked byte for byte.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.mirifen.snc.ActionR.History.HistorySelectConfirmActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonInputActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonInputSoundActivity;
import jp.co.mirifen.snc.ActionR.Record.RecordPersonRecConfirmActivity;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonInfo;

/** A voice recording made from the input screen is stored with the record and mailed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.JpegCamera.class)
public class SoundTest {

	/** What the device's recorder writes into the file the app chose. */
	static final byte[] VOICE = {'#', '!', 'A', 'M', 'R', '\n', 0x3c, 0x00, (byte) 0xff, 0x10, (byte) 0x80, 0x0a, 0x0d};

	/**
	 * Started in setUp and stopped in tearDown, which JUnit runs even when a test fails.
	 */
	private MailServer m_mail;

	@Before
	public void setUp() {
		m_mail = MailServer.start();
		MailServer.saveSettings("", false);
		RecordTest.registerPerson("山田太郎", RecordTest.PERSON);
		// MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay; every idleFor(1000
		// ms) below relies on it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		m_mail.stop();
	}

	static Button button(RecordPersonInputSoundActivity sound, int nId) {
		// The generic findViewById infers Button from the return type.
		return sound.findViewById(nId);
	}

	/** Record, then the progress dialog's stop button; returns the new recording's path. */
	static String recordAndStop(RecordPersonInputSoundActivity sound) {
		Button record = button(sound, R.id.recordpersoninputsound_act_btn_record);
		Button listen = button(sound, R.id.recordpersoninputsound_act_btn_listen);
		assertTrue(record.isEnabled());
		// The path is built by hand from the package name; it must match the directory the screen
		// records into, or the file diff below finds nothing.
		File dir = new File("/data/data/" + sound.getPackageName() + "/SoundFiles");
		Set<String> files = names(dir);
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_record);
		assertEquals(AppDriver.string(R.string.recordpersonselectmode_act_btn_recording), record.getText().toString());
		// The progress dialog's positive button is the stop button.
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The stop is not complete right after the click, so the test waits for listen to become
		// enabled instead of asserting at once.
		AppDriver.await("the recording stopped", listen::isEnabled);
		assertEquals(AppDriver.string(R.string.recordpersonselectmode_act_btn_record), record.getText().toString());
		// After a stop, record gets its idle label back but stays disabled.
		assertFalse(record.isEnabled());
		Set<String> added = names(dir);
		added.removeAll(files);
		// Exactly one new name must appear; none or two fail here, so the returned path is always
		// the new recording.
		assertEquals(1, added.size());
		return new File(dir, added.iterator().next()).getPath();
	}

	static Set<String> names(File dir) {
		String[] names = dir.list();
		// dir.list() returns null when the directory does not exist yet, as before the first
		// recording; an empty set stands for that case.
		return names == null ? new HashSet<>() : new HashSet<>(Arrays.asList(names));
	}

	/** Voice button, record, stop, listen to the end, set: returns the path set for the record. */
	static String recordVoice(RecordPersonInputActivity input) throws Exception {
		AppDriver.click(input, R.id.recordpersoninput_act_btn_voice);
		RecordPersonInputSoundActivity sound = AppDriver.next(input, RecordPersonInputSoundActivity.class);
		String strPath = recordAndStop(sound);
		// Known bytes go into the new file so the attachment check at the end can compare them
		// exactly.
		Files.write(new File(strPath).toPath(), VOICE);
		Button listen = button(sound, R.id.recordpersoninputsound_act_btn_listen);
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_listen);
		assertEquals(AppDriver.string(R.string.recordpersoninputsound_act_btn_pause), listen.getText().toString());
		// Set is disabled while listen shows pause, so a recording cannot be set during playback.
		assertFalse(button(sound, R.id.recordpersoninputsound_act_btn_set).isEnabled());
		// 1000 ms equals the duration from setUp, so playback ends here and listen returns to its
		// label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(AppDriver.string(R.string.recordpersoninputsound_act_btn_listen), listen.getText().toString());
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_set);
		assertTrue(sound.isFinishing());
		// Hands the sound screen's result back to the input screen, which then holds the path read
		// below.
		AppDriver.returnResult(input, sound);
		assertEquals(strPath, new RecordPersonInfo(input).getVoiceFilePath());
		return strPath;
	}

	@Test
	public void recordWithTextPhotoAndVoiceIsStoredAndMailedWithBothFiles() throws Exception {
		RecordPersonInputActivity input = RecordTest.openInput(R.id.recordpersonselectmode_act_btn_support);
		RecordTest.type(input, R.id.recordpersoninput_act_txt_data, "歌を歌った");
		String strPhoto = CameraTest.takePhoto(input);
		String strVoice = recordVoice(input);
		AppDriver.click(input, R.id.recordpersoninput_act_btn_next);
		RecordPersonRecConfirmActivity confirm = AppDriver.next(input, RecordPersonRecConfirmActivity.class);

		// The confirm screen plays the recording; sending waits until it ends.
		AppDriver.click(confirm, R.id.recordpersonrecconfirm_act_btn_voice);
		// Send stays disabled while the recording plays on the confirm screen.
		assertFalse(confirm.findViewById(R.id.recordpersonrecconfirm_act_btn_send).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(AppDriver.string(R.string.input_record_voice),
				AppDriver.text(confirm, R.id.recordpersonrecconfirm_act_btn_voice));
		RecordTest.send(confirm);

		RecordHistoryInfo row = RecordTest.storedRecord();
		assertEquals("歌を歌った", row.getDetail());
		assertEquals(strPhoto, row.getPhotoFilePath());
		assertEquals(strVoice, row.getVoiceFilePath());
		// waitFor(1) yields the received messages once one has arrived; index 0 is the record's
		// mail.
		MimeMessage mail = m_mail.waitFor(1)[0];
		assertTrue(MailServer.text(mail).contains("歌を歌った"));
		Map<String, byte[]> files = MailServer.attachments(mail);
		// Attachments are keyed by file name: one for the photo and one for the voice file, with
		// nothing else attached.
		assertEquals(2, files.size());
		assertArrayEquals(CameraTest.jpeg(), files.get(new File(strPhoto).getName()));
		assertArrayEquals(VOICE, files.get(new File(strVoice).getName()));
	}

	@Test
	public void newRecordingIsDeletedOrReplacesTheSetOneAfterAsking() throws Exception {
		RecordPersonInputActivity input = RecordTest.openInput(R.id.recordpersonselectmode_act_btn_support);
		// A first recording is set, so the next visit to the sound screen has a registered file.
		String strFirst = recordVoice(input);

		// A set recording counts as an edit: back asks even with no text.
		AppDriver.click(input, R.id.recordpersoninput_act_btn_back);
		assertEquals(AppDriver.string(R.string.person_base_exitconfirm_msg), AppDriver.dialogMessage());
		// The negative button keeps the input screen open with its recording.
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		AppDriver.click(input, R.id.recordpersoninput_act_btn_voice);
		RecordPersonInputSoundActivity sound = AppDriver.next(input, RecordPersonInputSoundActivity.class);
		// listen2 is enabled because a recording is already set; the new recording is played by
		// listen.
		assertTrue(button(sound, R.id.recordpersoninputsound_act_btn_listen2).isEnabled());
		String strDeleted = recordAndStop(sound);
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_delete);
		assertEquals(AppDriver.string(R.string.sound_del_msg), AppDriver.dialogMessage());
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		// Confirmed delete removes only the new recording; the set one must survive.
		assertFalse(new File(strDeleted).exists());
		assertTrue(new File(strFirst).exists());

		String strSecond = recordAndStop(sound);
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_set);
		// When a recording is already set, set asks before replacing it; after confirming, the old
		// file is gone and the input screen holds the new path.
		assertEquals(AppDriver.string(R.string.sound_upd_msg), AppDriver.dialogMessage());
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertTrue(sound.isFinishing());
		assertNotEquals(strFirst, strSecond);
		assertFalse(new File(strFirst).exists());
		assertEquals(strSecond, new RecordPersonInfo(input).getVoiceFilePath());
	}

	@Test
	public void recordingStopsWithAWarningWhenStorageRunsShort() {
		RecordPersonInputActivity input = RecordTest.openInput(R.id.recordpersonselectmode_act_btn_support);
		AppDriver.click(input, R.id.recordpersoninput_act_btn_voice);
		RecordPersonInputSoundActivity sound = AppDriver.next(input, RecordPersonInputSoundActivity.class);
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_record);
		// Storage is made short only after recording has started, so the test exercises the check
		// made during recording, not the one at the start.
		AppDriver.registerStorage(50);
		AppDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.await("the recording stopped", button(sound, R.id.recordpersoninputsound_act_btn_listen)::isEnabled);
		// The warning dialog follows the stop, and record returns to its idle label.
		assertEquals(AppDriver.string(R.string.record_recording_memory_lost), AppDriver.dialogMessage());
		assertEquals(AppDriver.string(R.string.recordpersonselectmode_act_btn_record),
				button(sound, R.id.recordpersoninputsound_act_btn_record).getText().toString());
	}

	@Test
	public void listenPlaysItsOwnTabsFileAndAFileGoneSinceTheScreenOpenedIsNotPlayed() throws Exception {
		RecordPersonInputActivity input = RecordTest.openInput(R.id.recordpersonselectmode_act_btn_support);
		RecordTest.type(input, R.id.recordpersoninput_act_txt_data, "歌を歌った");
		String strVoice = recordVoice(input);
		AppDriver.click(input, R.id.recordpersoninput_act_btn_voice);
		RecordPersonInputSoundActivity sound = AppDriver.next(input, RecordPersonInputSoundActivity.class);
		String strNew = recordAndStop(sound);
		Files.write(new File(strNew).toPath(), VOICE);
		Button listen1 = button(sound, R.id.recordpersoninputsound_act_btn_listen);
		Button listen2 = button(sound, R.id.recordpersoninputsound_act_btn_listen2);
		String strListen = AppDriver.string(R.string.recordpersoninputsound_act_btn_listen);

		// The new recording played and paused, then the registered one's listen plays that one.
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_listen);
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_listen);
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_listen2);
		// listen2 plays the set recording while listen shows its idle label, so only one file
		// plays at a time.
		assertEquals(AppDriver.string(R.string.recordpersoninputsound_act_btn_pause), listen2.getText().toString());
		assertEquals(strListen, listen1.getText().toString());
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_listen2);

		// Files removed after their screen opened are not played, there or on the confirm and history screens.
		new File(strNew).delete();
		AppDriver.click(sound, R.id.recordpersoninputsound_act_btn_listen);
		assertEquals(strListen, listen1.getText().toString());

		AppDriver.click(input, R.id.recordpersoninput_act_btn_next);
		RecordPersonRecConfirmActivity confirm = AppDriver.next(input, RecordPersonRecConfirmActivity.class);
		// The set file is moved away only while the confirm screen's voice button is pressed, then
		// moved back so send can still attach it.
		File moved = new File(strVoice + ".moved");
		assertTrue(new File(strVoice).renameTo(moved));
		AppDriver.click(confirm, R.id.recordpersonrecconfirm_act_btn_voice);
		assertEquals(AppDriver.string(R.string.input_record_voice),
				AppDriver.text(confirm, R.id.recordpersonrecconfirm_act_btn_voice));
		// Since nothing started playing, send is still enabled.
		assertTrue(confirm.findViewById(R.id.recordpersonrecconfirm_act_btn_send).isEnabled());
		assertTrue(moved.renameTo(new File(strVoice)));
		RecordTest.send(confirm);

		// Opens the first history entry, which is the record just sent.
		HistorySelectConfirmActivity history = HistoryTest.open(HistoryTest.openHistory(), 0);
		// Deleted after the history screen opened; the voice button must not play it, and send
		// stays enabled.
		assertTrue(new File(strVoice).delete());
		AppDriver.click(history, R.id.historyselectconfirm_act_btn_voice);
		assertEquals(AppDriver.string(R.string.input_record_voice),
				AppDriver.text(history, R.id.historyselectconfirm_act_btn_voice));
		assertTrue(history.findViewById(R.id.historyselectconfirm_act_btn_send).isEnabled());
	}
}
