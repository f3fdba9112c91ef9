/*
 * Tests that every help topic with a page opens it under the topic's name, and that the first
 * topic's page scrolls. With the server down, a topic still opens a screen that takes down, up and
 * back.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Help. */
public class HelpTest extends Phone {
	@Test
	public void everyTopicWithAPageShowsItAndTheLongOneScrolls() throws Exception {
		start();
		press(LEFT, FIRE);
		HelpMenu topics = waitFor(HelpMenu.class);
		String[] names = rows((ScrollList) field(topics, "listMenu"));
		for (int topic = 0; topic < names.length; topic++) {
			if (topic == 9 || topic == 10)
				continue; // news and personality tests have no page
			// The selection stays where the previous topic left it, so down is pressed only until
			// the list reaches this topic.
			while (((ScrollList) field(topics, "listMenu")).getSelectedIndex() != topic)
				press(DOWN);
			press(FIRE);
			HelpScreen help = loaded(waitFor(HelpScreen.class));
			assertEquals(names[topic], ((String[]) field(help, "titles"))[0]);
			if (topic == 0) {
				ImageTextPanel page = (ImageTextPanel) field(help, "listView");
				press(DOWN);
				// One down scrolls the long page, and up returns it to exactly 0.
				assertTrue(((Number) field(page, "scrollOffset")).intValue() > 0);
				press(UP);
				assertEquals(0, ((Number) field(page, "scrollOffset")).intValue());
			}
			press(BACK);
			waitFor(HelpMenu.class);
		}
		serverDown(() -> {
			press(FIRE);
			closeConnectionError();
			waitFor(HelpScreen.class);
			press(DOWN, UP, BACK);
			waitFor(HelpMenu.class);
		});
	}
}
