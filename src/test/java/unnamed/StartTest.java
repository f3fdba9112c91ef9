package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.vtc.imedia.IMedia;

/** Start and exit, the version check. */
public class StartTest extends Phone {
	@Test
	public void startShowsTheMenuWhoseArrowsWrapAndBackExits() throws Exception {
		MainMenu menu = start();
		assertEquals(0, ((Number) field(menu, "selected")).intValue());
		press(RIGHT);
		assertEquals(1, ((Number) field(menu, "selected")).intValue());
		press(UP);
		// These indices fit twelve entries on which up and down move by 3 and wrap: 1−3+12 = 10,
		// then DOWN gives 10+3−12 = 1, LEFT gives 0 and LEFT again wraps to 11.
		assertEquals(10, ((Number) field(menu, "selected")).intValue());
		press(DOWN, LEFT, LEFT);
		assertEquals(11, ((Number) field(menu, "selected")).intValue());

		press(BACK);
		assertEquals("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n tho\u00e1t?", dialogText());
		// RIGHT moves off the dialog's default button, so FIRE cancels and the menu comes back;
		// BACK, FIRE below takes the default and exits.
		press(RIGHT, FIRE);
		waitFor(MainMenu.class);
		press(BACK, FIRE);
		// The exit is seen as the emulator's current MIDlet no longer being IMedia.imd.
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() != IMedia.imd);
	}

	@Test
	public void aNewerVersionOnTheServerOffersItsDownload() throws Exception {
		final Vector<String> requests = new Vector<>();
		// The emulator's messages are collected so the test can find the download address among
		// them after FIRE.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				requests.add(text);
			}
		});
		// Reset to null in the finally block so that later tests get the version from version.tsv.
		server.setLatestVersion("1.0.10");
		try {
			SplashScreen.current = null;
			startEmulator();
			assertEquals("C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n m\u1edbi", dialogText());
			press(FIRE);
			waitUntil(() -> MIDletBridge.getCurrentMIDlet() != IMedia.imd);
			assertTrue(requests.toString(), requests.toString().contains("http://wap.portal.example/download/IMedia.jad"));
		} finally {
			server.setLatestVersion(null);
		}
	}

	@Test
	public void theUpdateOptionSaysWhenTheVersionIsCurrent() throws Exception {
		start();
		press(OPTION, FIRE);
		assertEquals("B\u1ea1n \u0111ang s\u1eed d\u1ee5ng phi\u00ean b\u1ea3n m\u1edbi nh\u1ea5t", dialogText());
		press(FIRE);
		waitFor(MainMenu.class);
		// The third option item asks for the same exit confirmation as BACK.
		press(OPTION, DOWN, DOWN, FIRE);
		assertEquals("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n tho\u00e1t?", dialogText());
		press(FIRE);
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() != IMedia.imd);
	}

	@Test
	public void anUnreachableServerShowsTheConnectionError() throws Exception {
		System.setProperty("http.proxyPort", "1");
		try {
			startEmulator();
			assertTrue(dialogText().startsWith("L\u1ed7i k\u1ebft n\u1ed1i : "));
			press(FIRE);
			waitFor(MainMenu.class);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
	}
}
