/*
 * Drives the application end to end for the test classes: a PortalServer answers every HTTP
 * request through the JVM proxy settings, MicroEmulator Headless runs the MIDlet, and keys reach
 * the canvas through the same KeyMapper path the phone uses. All state is static and shared by a
 * test class: startServer runs first, then each test calls start or startEmulator, then navigates
 * with press, type and the open helpers. press blocks until the key is handled and painted, and
 * waitFor or waitUntil poll for screens that change asynchronously. Private state is read through
 * field, so assertions depend on the screens' field names.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

import com.vtc.imedia.IMedia;

import stubs.PortalServer;

/**
 * The harness: the portal stand-in in-process as the HTTP proxy, the application started in
 * MicroEmulator Headless, and keys pressed on its canvas as a user presses them.
 */
public abstract class Phone {
	/**
	 * Key codes handed to KeyMapper.handleKey, one per press; tests build key sequences from
	 * these.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, OPTION = -6, BACK = -7;

	/**
	 * Shared by every test of a class; each class gets a server of its own through startServer.
	 */
	static PortalServer server;
	/**
	 * The text box type last filled, so the next type call waits for a box that is newly shown.
	 */
	private static ConfirmTextBox lastBox;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new PortalServer(0, new File("stubs/data"));
		// HttpURLConnection honours these properties, so every request the application makes,
		// whatever its host, reaches the PortalServer.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// The phone's storage, fresh for each test class: the record store files, kept across
		// restarts of the application as on a phone, and the memory card's roots c/ and e/.
		File home = Files.createTempDirectory(new File("target").toPath(), "phone").toFile();
		// Set before Headless.main runs, because the emulator's record store and file system live
		// under user.home.
		System.setProperty("user.home", home.getAbsolutePath());
		new File(home, ".microemulator/filesystem/c/Music").mkdirs();
		new File(home, ".microemulator/filesystem/c/Pictures").mkdirs();
		new File(home, ".microemulator/filesystem/e").mkdirs();
	}

	@AfterClass
	public static void stopServer() {
		// The user.home directory is not removed, so each class leaves its storage under target.
		server.stop();
	}

	/** Starts the application and waits for its main menu, the subscription offer dismissed. */
	static MainMenu start() throws Exception {
		// The first screen after launch is the subscription DialogScreen; RIGHT then FIRE
		// dismisses it.
		startEmulator();
		waitFor(DialogScreen.class);
		press(RIGHT, FIRE);
		return waitFor(MainMenu.class);
	}

	/** Starts the application in the emulator. */
	static void startEmulator() {
		// Cleared so that waitFor cannot match a screen left from the previous test's run.
		SplashScreen.current = null;
		// Cleared so each test's SMS assertions, including isEmpty, see only its own messages.
		org.microemu.cldc.sms.Connection.sentMessages.clear();
		// The 240 by 320 size matches the image paint draws into; "--rms file" keeps record stores
		// as files under user.home.
		Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", "--resizableDevice", "240", "320",
				"--impl", "org.microemu.cldc.file.FileSystem", "--propertiesjad", "IMedia.jad", IMedia.class.getName() });
	}

	/** Opens an icon of the main menu, 0 to 11, from whichever is selected. */
	static void openMain(int icon) throws Exception {
		MainMenu menu = waitFor(MainMenu.class);
		// Rereads the selection after every press, which is safe because press returns only after
		// the key is handled.
		while (((Number) field(menu, "selected")).intValue() != icon)
			press(RIGHT);
		press(FIRE);
	}

	/** From the main menu, opens a row of the settings menu. */
	static void openSettings(int row) throws Exception {
		// Icon 10 of the main menu opens the settings menu.
		openMain(10);
		waitFor(SettingsScreen.class);
		// The highlighted row is kept from the last time the menu was open.
		while (((Number) field(SplashScreen.current, "selected")).intValue() != row)
			press(DOWN);
		press(FIRE);
	}

	/**
	 * From the main menu, registers the account through the account screen, first clearing a
	 * stored one. The account screen goes back to the settings menu as the registration starts.
	 */
	static AccountScreen register(String phone, String password) throws Exception {
		// Row 2 of the settings menu is the account screen.
		openSettings(2);
		AccountScreen account = waitFor(AccountScreen.class);
		// Records 1 and 8 both non-empty mean an account is stored; OPTION then FIRE clears it,
		// and the screen returns to the settings menu, where FIRE reopens row 2.
		if (!AppContext.settings.getString(1).equals("") && !AppContext.settings.getString(8).equals("")) {
			press(OPTION, FIRE);
			waitFor(SettingsScreen.class);
			press(FIRE);
			account = waitFor(AccountScreen.class);
		}
		// Makes sure the phone row, index 0, is highlighted before typing.
		if (((Number) field(account, "selectedIndex")).intValue() == 1)
			press(DOWN);
		press(FIRE);
		type(phone, true);
		waitFor(AccountScreen.class);
		// Moves to the password row, then OPTION and FIRE submit the registration.
		press(DOWN, FIRE);
		type(password, true);
		waitFor(AccountScreen.class);
		press(OPTION, FIRE);
		return account;
	}

	/** Waits for the registration task to end: it clears the typed phone number last. */
	static void waitForRegistration() throws Exception {
		// Polls a static field, so it works after the account screen has been left.
		waitUntil(() -> "".equals(AccountScreen.values[0]));
	}

	/** Registers with the account stand-in answering "not registered", and declines the offer. */
	static void registerBasic() throws Exception {
		register("0912345678", "secret");
		waitFor(DialogScreen.class);
		press(RIGHT, FIRE);
		press(BACK);
		waitFor(MainMenu.class);
	}

	/**
	 * Registers with the account stand-in answering that the Advance package is active (code 3 or
	 * 5), and returns to the main menu.
	 */
	static void registerAdvance(int activeCode) throws Exception {
		// Restored to -1 in the finally block even if the assertion fails, so later tests see the
		// default account answer.
		server.setAccountCode(activeCode);
		try {
			register("0912345678", "secret");
			waitForRegistration();
			// Settings record 3 equal to 1 is what an active Advance package leaves behind.
			assertEquals(1, AppContext.settings.getInt(3));
		} finally {
			server.setAccountCode(-1);
		}
		press(BACK);
		waitFor(MainMenu.class);
	}

	/**
	 * In the settings' parameters, picks a folder of the memory card's root c/ for the path row
	 * (0 pictures, 1 MP3) through the folder browser.
	 */
	static void pickFolder(int row, final String folder) throws Exception {
		SettingsScreen2 parameters = waitFor(SettingsScreen2.class);
		while (((Number) field(parameters, "selectedIndex")).intValue() != row)
			press(DOWN);
		press(FIRE);
		final FileBrowser browser = waitFor(FileBrowser.class);
		// The browser fills its entries asynchronously, so the helper waits before looking for the
		// root.
		waitUntil(() -> ((java.util.Vector<?>) field(browser, "entries")).contains("c/"));
		while (!((java.util.Vector<?>) field(browser, "entries")).elementAt(((Number) field(browser, "selectedIndex")).intValue()).equals("c/"))
			press(DOWN);
		press(FIRE);
		waitUntil(() -> ((java.util.Vector<?>) field(browser, "entries")).contains(folder));
		while (!((java.util.Vector<?>) field(browser, "entries")).elementAt(((Number) field(browser, "selectedIndex")).intValue()).equals(folder))
			press(DOWN);
		// OPTION picks the highlighted folder, whereas FIRE would open it.
		press(OPTION);
		waitFor(SettingsScreen2.class);
	}

	/**
	 * Presses keys on the canvas, one after another: what the canvas's keyPressed does, on the
	 * event thread between paints as the phone delivers keys, but an exception of the screen's
	 * handler fails the test instead of being printed.
	 */
	static void press(int... keys) throws Exception {
		// Each key gets its own latch and painting pass, so the next key sees the screen the
		// previous one left.
		for (int key : keys) {
			CountDownLatch handled = new CountDownLatch(1);
			// A one-element array, because the lambda cannot assign a local variable.
			Throwable[] thrown = new Throwable[1];
			Display.getDisplay(IMedia.imd).callSerially(() -> {
				try {
					// Captured before handleKey, which may switch SplashScreen.current;
					// dispatchAction then runs on the screen that took the key.
					BaseScreen screen = SplashScreen.current;
					KeyMapper.handleKey(key, SplashScreen.instance);
					screen.dispatchAction();
				} catch (Throwable t) {
					thrown[0] = t;
				} finally {
					handled.countDown();
				}
			});
			// On a timeout the method carries on without failing; a later waitFor reports a stuck
			// screen.
			handled.await(2, TimeUnit.SECONDS);
			if (thrown[0] != null)
				throw new AssertionError("key " + key, thrown[0]);
			SplashScreen.instance.refresh();
			// As on the phone, the next key comes after the screen has been painted; a key that
			// ends the application leaves nothing to paint.
			Thread painter = new Thread(() -> SplashScreen.instance.serviceRepaints());
			painter.setDaemon(true);
			painter.start();
			try {
				painter.join(2000);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until the current screen is of the given class, and returns it. */
	static <T> T waitFor(final Class<T> screen) throws Exception {
		waitUntil(() -> screen.isInstance(SplashScreen.current));
		return screen.cast(SplashScreen.current);
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		waitUntil("timed out", condition);
	}

	static void waitUntil(String failure, Callable<Boolean> condition) throws Exception {
		// Deadline of 10 seconds, polled every 20 ms; on failure the message names the current
		// screen and, for a dialog, its message.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail(failure + "; current screen " + SplashScreen.current
						+ (SplashScreen.current instanceof DialogScreen ? " " + field(SplashScreen.current, "message") : ""));
			Thread.sleep(20);
		}
	}

	/** Waits until a screen has finished loading, and returns it. */
	static <T> T loaded(final T screen) throws Exception {
		waitUntil(() -> !(Boolean) field(screen, "loading"));
		return screen;
	}

	/** A private field of an object, by name. */
	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only the class's own fields, so the loop climbs to the
		// superclasses; fields inherited from BaseScreen are found the same way.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Waits for a text message to the address, such as "sms://8730:5001 MBD T". */
	static void waitForSms(final String addressAndText) throws Exception {
		waitUntil("SMS " + addressAndText + " not sent", () -> org.microemu.cldc.sms.Connection.sentMessages.contains(addressAndText));
	}

	/** Types text into the text box on screen and confirms it (OK), or cancels it. */
	static void type(String text, boolean ok) throws Exception {
		// The second condition keeps the helper from filling a box the previous call has already
		// confirmed and that is still on the Display.
		waitUntil(() -> Display.getDisplay(IMedia.imd).getCurrent() instanceof ConfirmTextBox
				&& Display.getDisplay(IMedia.imd).getCurrent() != lastBox);
		ConfirmTextBox box = (ConfirmTextBox) Display.getDisplay(IMedia.imd).getCurrent();
		lastBox = box;
		box.setString(text);
		// Calls the box's command handler directly with its own command, as pressing the soft key
		// would.
		box.commandAction((Command) field(box, ok ? "okCommand" : "cancelCommand"), box);
	}

	/** Steps of a test, for the helper that runs them. */
	interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps with the portal stand-in down, then brings it back. */
	static void serverDown(Steps steps) throws Exception {
		// The finally block brings the server back even when a step fails, so later tests are not
		// affected.
		server.setUnavailable(true);
		try {
			steps.run();
		} finally {
			server.setUnavailable(false);
		}
	}

	/** Waits for the dialog of a failed connection, and closes it. */
	static void closeConnectionError() throws Exception {
		// Matches only the message's opening words, so the dialog can add detail after them.
		assertTrue(dialogText().startsWith("L\u1ed7i k\u1ebft n\u1ed1i"));
		press(FIRE);
	}

	/** The message of the dialog on screen. */
	static String dialogText() throws Exception {
		return (String) field(waitFor(DialogScreen.class), "message");
	}

	/** Paints the screen into an image of the phone's size, as the canvas does, and returns it. */
	static Image paint(BaseScreen screen) {
		Image image = Image.createImage(240, 320);
		// Any exception thrown while painting fails the test, which is how tests check that a
		// failed or empty page still draws.
		screen.paint(image.getGraphics());
		return image;
	}

	/** The rows a list shows. */
	static String[] rows(ScrollList list) {
		return ScrollList.itemSubtitlesOf(list);
	}
}
