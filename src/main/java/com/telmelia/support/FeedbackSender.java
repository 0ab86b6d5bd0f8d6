/*
 * Sends user feedback and automatic error reports by SMTP mail, and posts key-value requests over
 * HTTP. sendFeedback asks for text in a dialog, then mails that text with machine identifiers, OS,
 * Java and program version data and the contents of AppState.logBuffer; sendAutoFeedback mails the
 * same report without user text. Both show a status bar message while sending and clear the
 * overlay in a finally block. For HTTP, request runs a RequestTask on its own thread and waits up
 * to a timeout, and requestLines and ping read the reply lines it yields.
 */
package com.telmelia.support;

import com.telmelia.AppState;
import com.telmelia.Telmelia;
import com.telmelia.licence.LicenseKeys;
import com.telmelia.wmi.WmiQueryHelper;
import com.soltetix.Messages;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FeedbackSender {

	public static boolean sendFeedback() {
		JPanel panel = new JPanel(new BorderLayout(15, 15));
		JLabel label = new JLabel(Messages.getString("FehlerMeldenText"));
		panel.add(label, BorderLayout.NORTH);
		JTextArea text = new JTextArea(7, 30);
		JScrollPane scrollPane = new JScrollPane(text);
		panel.add(scrollPane, BorderLayout.CENTER);

		String[] options = { Messages.getString("Versenden"),
				Messages.getString("Abbrechen") };

		// Result 0 is the first option, the send button; cancel gives 1 and closing the window
		// gives JOptionPane.CLOSED_OPTION (-1), and both reach the final return false.
		int result = JOptionPane.showOptionDialog(null, panel,
				Messages.getString("FehlerMelden"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		String textContent = null;
		if (result == 0) {
			textContent = text.getText();
			if (textContent == null) {
				return false;

			}
			Telmelia.mainWindow.statusBar.showText(Messages
					.getString("FeedbackWirdVersandt")
					+ "...");
			Properties props = new Properties();
			// The SMTP host comes from the system property telmelia.smtp.host, with a fallback;
			// the connect call below repeats the same lookup.
			props.put("mail.smtp.host", System.getProperty("telmelia.smtp.host", "mail.gmx.net"));
			props.setProperty("mail.smtp.auth", "true");

			// The session has no Authenticator; credentials are passed straight to
			// Transport.connect instead.
			Session s = Session.getInstance(props, null);

			MimeMessage m = new MimeMessage(s);
			try {
				InternetAddress from = new InternetAddress("sender@mail.example");
				m.setFrom(from);
				InternetAddress to = new InternetAddress(
						"feedback@vendor.example");
				m.addRecipient(Message.RecipientType.TO, to);

				String userName;
				// The user name is the five characters before the first "X" of the stored serial,
				// used only when AppState.unsavedCount is positive and the serial has at least
				// five characters; e.g. an "X" at index 7 yields characters 2 to 6. An "X" missing
				// or before index 5 makes substring throw, which lands in the catch below.
				String serial = LicenseKeys.loadStoredSerial();
				int pos = serial.indexOf("X");

				if (AppState.unsavedCount > 0 && serial.length() >= 5) {
					userName = serial.substring(pos - 5, pos);

				} else {
					userName = Messages.getString("nn");
				}
				// The edition label key is "Edition" plus the count, e.g. "Edition2" for a count
				// of 2.
				String edition = Messages.getString("Edition"
						+ AppState.unsavedCount);

				m.setSubject("[Feedback] von " + userName);

				String messageText = "";
				messageText += textContent;
				messageText += "\n________";
				messageText += "\nSystem-Info";
				messageText += "\n";
				// Windows reports the BIOS serial and processor id through WmiQueryHelper and the
				// volume serial through LicenseKeys; other systems send only
				// LicenseKeys.getMacMachineId.
				if (Platform.isWindows()) {
					messageText += "\nBios-ID: "
							+ WmiQueryHelper.queryValue("Win32_BIOS",
									"SerialNumber") + "\nProcessor-id:"
							+ WmiQueryHelper.queryValue("Win32_Processor",
									"ProcessorId") + "\nFestplatten-Id: "
							+ LicenseKeys.readVolumeSerial();
				}
				else {
					messageText += "\nBios-ID-Mac: " + LicenseKeys.getMacMachineId();
				}

				messageText += "\nSystem: ";
				messageText += System.getProperty("os.name");
				messageText += "\nOS-Version: ";
				messageText += System.getProperty("os.version");
				messageText += "\nTelmeliaVersion: ";
				messageText += Telmelia.VERSION + " "
						+ Telmelia.build;

				messageText += "\nTelmelia-Edition: ";
				messageText += edition;
				messageText += "\nJava: ";
				messageText += System.getProperty("java.vendor");
				messageText += "\nJava-Version: ";
				messageText += System.getProperty("java.version");

				messageText += "\n";
				messageText += "\nStackTrace:";
				messageText += "\n";
				messageText += AppState.logBuffer.toString();

				m.setText(messageText.toString());
				Transport t = s.getTransport("smtp");
				// The port comes from the system property telmelia.smtp.port and defaults to 25.
				t.connect(System.getProperty("telmelia.smtp.host", "mail.gmx.net"), Integer.getInteger("telmelia.smtp.port", 25), "sender@mail.example", "YOUR_PASSWORD");
				// saveChanges updates the MIME headers before the message is sent.
				m.saveChanges();
				t.sendMessage(m, m.getAllRecipients());
				t.close();

			} catch (Exception e) {
				// Any failure, whether building the message or sending it, prints the trace, shows
				// an error dialog and returns false; the finally block clears the status overlay
				// in both cases.
				e.printStackTrace();
				new ErrorDialog(Messages
						.getString("FehlerBeiInternetverbindung")
						+ e.getLocalizedMessage());
				return false;
			} finally {
				Telmelia.mainWindow.statusBar.hideOverlay();
			}
			JOptionPane.showMessageDialog(null,
					Messages.getString("DankeFuerFeedback"));

			return true;
		}
		return false;
	}

	public static void sendAutoFeedback() {
		// Sends nothing while the log holds fewer than 20 characters, e.g. an empty log.
		if (AppState.logBuffer.toString().length() < 20) {
			return;
		}
		Telmelia.mainWindow.statusBar.showText(Messages
				.getString("FeedbackWirdVersandt"));
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("telmelia.smtp.host", "mail.gmx.net"));
		props.setProperty("mail.smtp.auth", "true");

		Session s = Session.getInstance(props, null);

		MimeMessage m = new MimeMessage(s);
		try {
			InternetAddress from = new InternetAddress("sender@mail.example");
			m.setFrom(from);
			InternetAddress to = new InternetAddress("feedback@vendor.example");
			m.addRecipient(Message.RecipientType.TO, to);

			String userName;
			String serial = LicenseKeys.loadStoredSerial();
			int pos = serial.indexOf("X");

			if (AppState.unsavedCount > 0 && serial.length() >= 5) {
				userName = serial.substring(pos - 5, pos);

			} else {
				userName = Messages.getString("nn");
			}
			String edition = Messages.getString("Edition"
					+ AppState.unsavedCount);

			// Apart from the subject tag, the body differs from the manual report only in lacking
			// user text and opening with the System-Info header.
			m.setSubject("[Auto-Feedback] von " + userName);

			String messageText = "";
			messageText += "\nSystem-Info";
			messageText += "\n";
			if (Platform.isWindows()) {
				messageText += "\nBios-ID: "
						+ WmiQueryHelper.queryValue("Win32_BIOS",
								"SerialNumber") + "\nProcessor-id:"
						+ WmiQueryHelper.queryValue("Win32_Processor",
								"ProcessorId") + "\nFestplatten-Id: "
						+ LicenseKeys.readVolumeSerial();
			}
			else {
				messageText += "\nBios-ID-Mac: " + LicenseKeys.getMacMachineId();
			}

			messageText += "\nSystem: ";
			messageText += System.getProperty("os.name");
			messageText += "\nOS-Version: ";
			messageText += System.getProperty("os.version");
			messageText += "\nTelmeliaVersion: ";
			messageText += Telmelia.VERSION + " "
					+ Telmelia.build;

			messageText += "\nTelmeliaEdition: ";
			messageText += edition;
			messageText += "\nJava: ";
			messageText += System.getProperty("java.vendor");
			messageText += "\nJava-Version: ";
			messageText += System.getProperty("java.version");

			messageText += "\n";
			messageText += "\nStackTrace:";
			messageText += "\n";
			messageText += AppState.logBuffer.toString();

			m.setText(messageText.toString());
			Transport t = s.getTransport("smtp");
			t.connect(System.getProperty("telmelia.smtp.host", "mail.gmx.net"), Integer.getInteger("telmelia.smtp.port", 25), "sender@mail.example", "YOUR_PASSWORD");
			m.saveChanges();
			t.sendMessage(m, m.getAllRecipients());
			t.close();

		} catch (Exception e) {
			// Failures here are only printed; no dialog is shown to the user.
			e.printStackTrace();
			return;
		} finally {
			Telmelia.mainWindow.statusBar.hideOverlay();
		}

	}

	/**
	 * Posts key_action=ping and returns true only if the first non-blank reply line is exactly
	 * "pong". With no reply, requestLines gives an empty list, get(0) throws
	 * IndexOutOfBoundsException and the catch returns false.
	 */
	public boolean ping(int timeout) {
		try {
			Properties props = new Properties();
			props.put("key_action", "ping");
			ArrayList<String> result = requestLines(props, timeout);
			if (result != null) {
				if (result.get(0).equals("pong")) {
					return true;
				}
			}
		} catch (Exception exception) {
			return false;
		}
		return false;
	}

	/**
	 * Spins on the clock until the worker thread ends or timeout milliseconds pass, then
	 * interrupts a thread that is still running. It returns whatever reader the task has set by
	 * then, which is null if the task failed or had not finished.
	 */
	public BufferedReader request(Properties props, int timeout) {
		RequestTask t = new RequestTask(props);
		Thread thread = new Thread(t);
		thread.start();
		long now = System.currentTimeMillis();
		// busy-wait until the request finishes or the timeout (ms) runs out
		while (thread.isAlive()) {
			if (System.currentTimeMillis() - now < timeout) {
			} else {
				break;
			}
		}
		if (thread.isAlive()) {
			thread.interrupt();
		}

		return t.reader;
	}

	/**
	 * Holds the request properties; reader stays null unless the post and the opening of the
	 * response both succeed.
	 */
	class RequestTask implements Runnable {
		Properties props;
		BufferedReader reader = null;

		public RequestTask(Properties props) {
			this.props = props;
		}

		@SuppressWarnings("unchecked")
		public void run() {
			URL url;
			URLConnection urlConn = null;
			String content = "";
			try {
				// Builds a form-encoded body, UTF-8 URL-encoded: the get_key pair first, then
				// "&key=value" for each property, e.g. "&key_action=ping".
				content += URLEncoder.encode("get_key", "UTF-8") + "="
						+ URLEncoder.encode("YOUR_API_KEY", "UTF-8");
				for (Enumeration<String> e = (Enumeration<String>) (Enumeration<?>) props
						.keys(); e.hasMoreElements();) {
					String key = e.nextElement();
					content += "&" + URLEncoder.encode(key, "UTF-8") + "="
							+ URLEncoder.encode(props.getProperty(key), "UTF-8");

				}
				// The target URL comes from the system property telmelia.vendor.url, with a
				// fallback.
				url = new URL(System.getProperty("telmelia.vendor.url", "https://www.vendor.example/index/DE/contact.html"));
				urlConn = url.openConnection();
				// Enabling output lets the body be written; for an HTTP URL this makes the request
				// a POST.
				urlConn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(urlConn
						.getOutputStream());
				wr.write(content);
				wr.flush();
				wr.close();
				reader = new BufferedReader(new InputStreamReader(
						urlConn.getInputStream()));
			} catch (Exception e) {
				e.toString();
			}
		}
	}

	/**
	 * Collects the non-blank reply lines in order and echoes each one to standard output in
	 * headless mode. An IOException mid-read keeps the lines read so far; the result is never
	 * null, only empty.
	 */
	public ArrayList<String> requestLines(Properties props, int timeout) {
		ArrayList<String> result = new ArrayList<String>();
		BufferedReader reader = request(props, timeout);
		if (reader != null) {
			String line;
			try {
				do {
					line = reader.readLine();
					if (line != null && line.trim().length() > 0) {
						if (Telmelia.headless) {
							System.out.println(line);
						}
						result.add(line);
					}
				} while (line != null);
			} catch (IOException e) {
			}

		}
		return result;
	}
}
