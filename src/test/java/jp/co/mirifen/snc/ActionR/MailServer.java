/*
 * A GreenMail SMTPS server for the app's mail jobs, plus helpers that read what the app sent. The
 * static block must run before any SSL socket is made. It names the GreenMail socket factory as
 * the JDK's SSL socket factory provider and points GreenMail's TLS keystore at the bundled
 * certificate. Each start binds a new server on port 465 with one user, so tests call stop in
 * tearDown to free the port. text and attachments unpack the app's multipart messages, and
 * saveSettings writes the matching row to the app's mail table.
 */
package jp.co.mirifen.snc.ActionR;

import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;

import java.security.Security;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.db.DBMailItemInfo;

/**
 * GreenMail as the SMTP server of the mail jobs: SMTPS on 127.0.0.1 port 465, the port that the
 * app fixes, with a user for the sender address. Its certificate (mailserver.p12) names 127.0.0.1, as
 * the app checks the server's identity. The app's SSL socket factory trusts that certificate
 * through the security property set here, before the first SSL use.
 */
public final class MailServer {

	public static final String HOST = "127.0.0.1";
	public static final String SENDER = "worker@localhost";
	public static final String PASSWORD = "secret";
	public static final String RECIPIENT = "office@localhost";

	static {
		Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
		// getPath gives a usable file path only while the resource lies in a directory on the test
		// classpath, not inside a jar.
		System.setProperty("greenmail.tls.keystore.file", MailServer.class.getResource("/mailserver.p12").getPath());
	}

	private final GreenMail m_greenMail;

	private MailServer() {
		m_greenMail = new GreenMail(new ServerSetup(465, HOST, ServerSetup.PROTOCOL_SMTPS));
		// Login and address are both SENDER, matching the account that saveSettings gives the app.
		m_greenMail.setUser(SENDER, SENDER, PASSWORD);
		m_greenMail.start();
	}

	public static MailServer start() {
		return new MailServer();
	}

	public void stop() {
		m_greenMail.stop();
	}

	/** Waits until the server holds the given number of messages and returns them all. */
	public MimeMessage[] waitFor(int nCount) {
		// Waits up to 10 seconds for at least nCount messages. The returned array holds every
		// message received so far in arrival order, so mail n is at index n - 1.
		assertTrue("expected " + nCount + " mails", m_greenMail.waitForIncomingEmail(10000, nCount));
		return m_greenMail.getReceivedMessages();
	}

	public MimeMessage[] received() {
		return m_greenMail.getReceivedMessages();
	}

	/** The plain-text part of a mail the app sent, decoded from its ISO-2022-JP, with \n line ends. */
	public static String text(MimeMessage msg) throws Exception {
		Object content = msg.getContent();
		// Descends through the first body part of each nested multipart, so a mail with text, HTML
		// and attachments yields its plain-text leaf. getContent decodes that leaf in its declared
		// charset.
		while (content instanceof Multipart) {
			content = ((Multipart) content).getBodyPart(0).getContent();
		}
		return ((String) content).replace("\r\n", "\n");
	}

	/** The attachments of a mail the app sent, by file name, with their bytes. */
	public static Map<String, byte[]> attachments(MimeMessage msg) throws Exception {
		Map<String, byte[]> files = new LinkedHashMap<>();
		// Only the top-level parts are examined, and a part counts as an attachment when it has a
		// file name.
		Multipart mp = (Multipart) msg.getContent();
		for (int i = 0; i < mp.getCount(); i++) {
			BodyPart part = mp.getBodyPart(i);
			if (part.getFileName() != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				part.getDataHandler().writeTo(out);
				// LinkedHashMap keeps the parts' order. If two parts share a file name, the later
				// part's bytes replace the earlier ones.
				files.put(part.getFileName(), out.toByteArray());
			}
		}
		return files;
	}

	/** Saves mail settings that point the app at this server. */
	public static void saveSettings(String strSearch, boolean bCheckSearch) {
		SQLiteDatabase db = AppDriver.db();
		DBMailItemInfo.DBUpdate(db, new MailInfo(1, HOST, SENDER, PASSWORD, RECIPIENT, strSearch, bCheckSearch));
		db.close();
	}
}
