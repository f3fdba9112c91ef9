package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** J17 help. */
public class HelpTest extends Phone {
	@Test
	public void aTopicShowsItsPageFromTheServer() throws Exception {
		start();
		press(LEFT, FIRE);
		waitFor(HelpMenu.class);
		press(DOWN, FIRE);
		HelpScreen help = waitFor(HelpScreen.class);
		waitUntil(() -> field(help, "listView") != null);
		assertEquals("B\u00f3ng \u0111\u00e1", ((String[]) field(help, "titles"))[0]);
		assertTrue(((String[]) field(help, "contents"))[0].startsWith("Xem k\u1ebft qu\u1ea3 h\u00e0ng ng\u00e0y theo gi\u1ea3i"));
	}
}
