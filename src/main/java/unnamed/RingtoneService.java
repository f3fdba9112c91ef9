/*
 * Sends text messages through the wireless messaging API from one shared instance that is made on
 * first use. sendSms builds the address on the caller's thread. A new thread then opens a message
 * connection, sends a single text message and always closes the connection, so the caller returns
 * at once.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the application's text messages (orders and requests to the service numbers). Each message
 * goes out on its own thread, so the screen that asks for it is not held up.
 */
public final class RingtoneService {
	private static RingtoneService instance = null;

	private RingtoneService() {
	}

	public static RingtoneService getInstance() {
		if (instance == null)
			instance = new RingtoneService();
		return instance;
	}

	/**
	 * Sends text to sms://number, or to sms://number:port when port is not null.
	 */
	public final void sendSms(String number, String port, String text) {
		final String address = "sms://" + number + (port == null ? "" : ":" + port);
		final String body = text;
		new Thread(new Runnable() {
			public void run() {
				MessageConnection conn = null;
				try {
					conn = (MessageConnection) Connector.open(address);
					TextMessage message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
					message.setPayloadText(body);
					conn.send(message);
				} catch (Exception e) {
					System.out.println("Send SMS error: " + e);
				} finally {
					// A failing close is ignored so it cannot replace the send's own outcome.
					try {
						if (conn != null)
							conn.close();
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}
}
