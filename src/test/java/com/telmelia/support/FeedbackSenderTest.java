/*
 * Sends feedback mails to a GreenMail SMTP server on a free local port and reads back what
 * arrived. Before each test the program starts and the mail host and port are set as system
 * properties that point sending at that server.
 */
package com.telmelia.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.telmelia.Telmelia;
import com.telmelia.TestStart;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Feedback (what the help menu calls) reaches a local SMTP server (GreenMail). */
public class FeedbackSenderTest {

	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

	@Before
	public void startWithLocalMailServer() throws Exception {
		ProgramFixture.init();
		TestStart.start();
		greenMail.setUser("sender@mail.example", "YOUR_PASSWORD");
		System.setProperty("telmelia.smtp.host", "127.0.0.1");
		System.setProperty("telmelia.smtp.port", "" + greenMail.getSmtp().getPort());
	}

	@Test
	public void feedbackMailCarriesTheTextAndTheVersion() throws Exception {
		// The driver types this text into the empty field of the feedback dialog and confirms it.
		DialogDriver driver = new DialogDriver("Der Export hakt.");
		try {
			// If sending fails, the assertion message lists the dialogs the driver saw.
			assertTrue(driver.seen.toString(), FeedbackSender.sendFeedback());
		} finally {
			driver.stop();
		}
		MimeMessage[] mails = greenMail.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("feedback@vendor.example", mails[0].getAllRecipients()[0].toString());
		String body = (String) mails[0].getContent();
		assertTrue(body, body.contains("Der Export hakt."));
		assertTrue(body, body.contains("TelmeliaVersion: " + Telmelia.VERSION));
	}

	/** An error written to the log goes out with the automatic report that quitting sends. */
	@Test
	public void autoFeedbackCarriesTheLog() throws Exception {
		// The stack trace is written out, and the automatic report has to include it.
		new IllegalStateException("logged on the way").printStackTrace();
		FeedbackSender.sendAutoFeedback();
		MimeMessage[] mails = greenMail.getReceivedMessages();
		assertEquals(1, mails.length);
		assertTrue(mails[0].getSubject().startsWith("[Auto-Feedback]"));
		assertTrue(((String) mails[0].getContent()).contains("IllegalStateException: logged on the way"));
	}
}
