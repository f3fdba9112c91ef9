/*
 * Stand-in for the phone's SMS sender: MicroEmulator opens this class for "sms://" URLs. Nothing
 * leaves the machine: each message sent is printed on standard output as "SMS to <address>: <text>"
 * and kept in sentMessages for the tests. See README, "Stand-ins".
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {
	/** Every message sent since the start, as "<address> <text>", oldest first. */
	public static final Vector sentMessages = new Vector();

	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		if (!name.startsWith("sms://") || name.length() == "sms://".length())
			throw new IllegalArgumentException("Invalid SMS address: " + name);
		Connection connection = new Connection();
		connection.address = name;
		return connection;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type))
			throw new IllegalArgumentException("Only text messages are supported: " + type);
		// In WMA, a new message from a client connection carries the connection's address; this
		// one has none, and send uses the connection's own address.
		return new Text();
	}

	public void send(Message msg) throws IOException {
		if (address == null)
			throw new IOException("Connection closed");
		String text = ((Text) msg).text;
		if (text == null)
			throw new NullPointerException("Message has no payload");
		System.out.println("SMS to " + address + ": " + text);
		sentMessages.addElement(address + " " + text);
	}

	public void close() {
		address = null;
	}

	private static final class Text implements TextMessage {
		private String text;

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
