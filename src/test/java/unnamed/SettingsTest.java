/*
 * Checks that the settings screens keep what the user picks across a restart, and that the folder
 * browser moves into and out of folders. Each test drives the emulated phone only by key presses,
 * reads screen fields by name, and waits for a screen class or a field value before asserting. The
 * first test sets two folders and two choices, starts again, and checks both the store keys and
 * the reopened screen. The second test walks the browser from the root into c/ and back, then the
 * wrap of the settings menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The settings' parameters. */
public class SettingsTest extends Phone {
	@Test
	public void foldersAndChoicesAreSavedAndReadBackAfterARestart() throws Exception {
		start();
		openSettings(0);
		SettingsScreen2 parameters = waitFor(SettingsScreen2.class);
		pickFolder(0, "Pictures/");
		pickFolder(1, "Music/");
		// The array is read once and checked again after the key presses below, so the screen must
		// update this same array rather than replace it.
		String[] values = (String[]) field(parameters, "values");
		assertEquals("/c/Pictures/", values[0]);
		assertEquals("/c/Music/", values[1]);
		// Both choice rows end at index 1, as getInt(6) and getInt(7) confirm after the restart.
		press(DOWN, RIGHT, DOWN, LEFT);
		assertEquals("T\u1eaft", values[2]);
		assertEquals("Tin nh\u1eafn SMS", values[3]);
		press(BACK);
		waitFor(SettingsScreen.class);

		start();
		// A new store reads the record store files the phone keeps across restarts.
		SettingsStore store = new SettingsStore();
		// Store keys 4 to 7 hold the screen's four rows in order: the two folders as strings, then
		// the two choices as indices.
		assertEquals("/c/Pictures/", store.getString(4));
		assertEquals("/c/Music/", store.getString(5));
		assertEquals(1, store.getInt(6));
		assertEquals(1, store.getInt(7));
		openSettings(0);
		SettingsScreen2 again = waitFor(SettingsScreen2.class);
		assertArrayEquals(new String[] { "/c/Pictures/", "/c/Music/", "T\u1eaft", "Tin nh\u1eafn SMS" },
				(String[]) field(again, "values"));
		// The browser opens at the folder the row holds.
		while (((Number) field(again, "selectedIndex")).intValue() != 0)
			press(DOWN);
		press(FIRE);
		FileBrowser browser = waitFor(FileBrowser.class);
		// "[..]" shows the Pictures folder with only its parent entry, and pressing FIRE on that
		// entry goes up to /c/.
		waitUntil(() -> field(browser, "entries").toString().equals("[..]"));
		assertEquals("/c/Pictures/", field(browser, "currentPath"));
		press(FIRE);
		waitUntil(() -> field(browser, "entries").toString().equals("[.., Music/, Pictures/]"));
	}

	@Test
	public void theBrowserEntersAndLeavesFolders() throws Exception {
		start();
		openSettings(0);
		press(FIRE);
		FileBrowser browser = waitFor(FileBrowser.class);
		// The root lists the drives, and FIRE opens the first entry, c/, so the browser's
		// selection starts at the top.
		waitUntil(() -> field(browser, "entries").toString().equals("[c/, e/]"));
		press(FIRE);
		waitUntil(() -> field(browser, "entries").toString().equals("[.., Music/, Pictures/]"));
		assertEquals("/c/", field(browser, "currentPath"));
		// The selection is on "..", so this goes back up to the root.
		press(FIRE);
		waitUntil(() -> field(browser, "entries").toString().equals("[c/, e/]"));
		assertEquals("/", field(browser, "currentPath"));
		press(BACK);
		waitFor(SettingsScreen2.class);
		// Left and right on the settings menu wrap over its three rows.
		press(BACK);
		waitFor(SettingsScreen.class);
		press(LEFT);
		// SplashScreen.current is the settings menu shown here; LEFT from row 0 wraps to row 2,
		// and RIGHT from row 2 wraps back to 0.
		assertEquals(2, ((Number) field(SplashScreen.current, "selected")).intValue());
		press(RIGHT);
		assertEquals(0, ((Number) field(SplashScreen.current, "selected")).intValue());
	}
}
