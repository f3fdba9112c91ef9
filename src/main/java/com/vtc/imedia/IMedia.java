/*
 * Starts the application once, publishing the MIDlet, its Display and the splash canvas through
 * static fields, then builds the application context and opens the main menu. checkLatestVersion
 * fills the latest version and download link from the server. isLatestVersion then compares that
 * version against the MIDlet-Version property part by part, with leadingNumber and afterDot
 * walking the dotted numbers.
 */
package com.vtc.imedia;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppContext;
import unnamed.ListFetcher;
import unnamed.SplashScreen;

/**
 * The MIDlet the phone starts. It shows the canvas, builds the application and checks the server
 * for a newer version.
 */
public class IMedia extends MIDlet {
	/**
	 * These three statics stay null until the first startApp sets them, and are read through the
	 * class from then on.
	 */
	public static IMedia imd = null;
	public static Display mainDisplay = null;
	public static SplashScreen canvas = null;

	private String latestVersion = null;
	private String downloadLink = null;
	private boolean started = false;

	protected void startApp() {
		// Resuming after a pause keeps the screens as they were.
		if (started)
			return;
		started = true;
		imd = this;
		mainDisplay = Display.getDisplay(this);
		canvas = new SplashScreen();
		// The canvas size is taken before anything touches BaseScreen, whose layout statics are
		// computed from it at class load.
		AppContext.setCanvas(canvas);
		// The splash canvas is made current before initialize runs, so it is on screen while the
		// application is built.
		mainDisplay.setCurrent(canvas);
		AppContext.initialize();
		AppContext.screenManager.backToMainMenu();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void exit() {
		// destroyApp does nothing here, so exit only tells the platform that the MIDlet has
		// finished.
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * Reads the newest version number and its download link from the server.
	 */
	public void checkLatestVersion() throws Exception {
		// One row with version and link fields is read. Any network or parse exception goes to the
		// caller and leaves the earlier values in place.
		ListFetcher fetcher = new ListFetcher("http://ws.portal.example/iMediaWS/CheckVersion.aspx", 0, 1,
				"item", new String[] { "version", "link" }, "unknown", 0);
		fetcher.fetch();
		Vector items = fetcher.getItems();
		// An empty answer leaves both fields as they were, null if never set, so isLatestVersion
		// keeps answering true.
		if (items.size() > 0) {
			Vector row = (Vector) items.elementAt(0);
			downloadLink = row.elementAt(1).toString();
			latestVersion = row.elementAt(0).toString();
		}
	}

	/**
	 * Null until the server has answered.
	 */
	public String getLatestVersion() {
		return latestVersion;
	}

	public String getDownloadLink() {
		return downloadLink;
	}

	/**
	 * True unless the server's version is newer than MIDlet-Version, compared number by number:
	 * "1.0.10" is newer than "1.0.9".
	 */
	public boolean isLatestVersion() {
		if (latestVersion == null)
			return true;
		String current = getAppProperty("MIDlet-Version");
		String latest = latestVersion;
		// A side that runs out of parts counts as 0. For "1.2" against "1.2.0", 1=1, 2=2, then
		// ""→0 against 0; both strings are then empty, so the result is true.
		while (current.length() > 0 || latest.length() > 0) {
			int mine = leadingNumber(current);
			int theirs = leadingNumber(latest);
			if (mine != theirs)
				return theirs < mine;
			current = afterDot(current);
			latest = afterDot(latest);
		}
		return true;
	}

	private static int leadingNumber(String version) {
		int dot = version.indexOf('.');
		String part = (dot == -1 ? version : version.substring(0, dot)).trim();
		// This is the text before the first dot, trimmed. An empty part counts as 0, and a part
		// that is not a number throws NumberFormatException.
		return part.length() == 0 ? 0 : Integer.parseInt(part);
	}

	private static String afterDot(String version) {
		int dot = version.indexOf('.');
		// This is everything after the first dot. With no dot the part was the last one, and the
		// empty result ends the loop in isLatestVersion.
		return dot == -1 ? "" : version.substring(dot + 1);
	}
}
