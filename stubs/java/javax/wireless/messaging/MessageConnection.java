/*
 * Stand-in for the phone's WMA (JSR-120) API, which no Maven artifact provides: only the members
 * the application calls. See README, "Stand-ins".
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * The connection Connector.open("sms://...") gives.
 */
public interface MessageConnection extends Connection {
	/**
	 * Real WMA also declares receive and BINARY_MESSAGE.
	 */
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
