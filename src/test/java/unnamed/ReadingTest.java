/*
 * Walks the jokes, news and personality-test sections: paged lists whose last page holds the
 * position, detail screens with scrollable text, and result screens that reject some choices. The
 * last test repeats the paths with the server down and checks that each empty screen still takes
 * keys and goes back.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Jokes, news, personality tests. */
public class ReadingTest extends Phone {
	@Test
	public void aJokeIsReadFromItsCategorysPagedList() throws Exception {
		start();
		// Two DOWN presses and FIRE open the jokes section; OPTION then FIRE opens a category's
		// paged list.
		press(DOWN, DOWN, FIRE);
		waitFor(JokeMenuScreen.class);
		press(OPTION, FIRE);
		JokeListScreen jokes = loaded(waitFor(JokeListScreen.class));
		assertEquals(2, ((Number) field(jokes, "totalPages")).intValue());
		assertEquals("Th\u1eb1ng B\u1eddm", ((String[]) field(jokes, "titles"))[0]);
		press(RIGHT);
		loaded(jokes);
		assertArrayEquals(new String[] { "Nh\u01b0ng n\u00f3 ph\u1ea3i b\u1eb1ng hai m\u00e0y", "Con r\u1eafn vu\u00f4ng" }, (String[]) field(jokes, "titles"));
		// A RIGHT on the last of the two pages keeps pageIndex at 1 instead of wrapping to the
		// first.
		press(RIGHT);
		assertEquals(1, ((Number) field(jokes, "pageIndex")).intValue());
		// DOWN selects the second joke of the page; OPTION then FIRE opens it.
		press(DOWN, OPTION, FIRE);
		JokeDetailScreen joke = loaded(waitFor(JokeDetailScreen.class));
		ImageTextPanel text = (ImageTextPanel) field(joke, "textView");
		// The title comes first in textLines, while lines holds the wrapped body.
		assertEquals("Con r\u1eafn vu\u00f4ng", ((String[]) field(text, "textLines"))[0]);
		assertTrue(((String[]) field(text, "lines"))[0].startsWith("Con r\u1eafn vu\u00f4ng. Ng\u00e0y x\u1eeda"));
		press(DOWN);
		// The text view scrolls, and DOWN never takes the offset below zero.
		assertTrue(((Number) field(text, "scrollOffset")).intValue() >= 0);
		press(BACK);
		assertSame(jokes, waitFor(JokeListScreen.class));
		// The second entry of the option menu goes back to the main menu.
		press(OPTION, DOWN, FIRE);
		waitFor(MainMenu.class);
	}

	@Test
	public void anArticleIsReadFromItsCategorysPagedList() throws Exception {
		start();
		// The news icon is reached with two DOWN and two RIGHT presses.
		press(DOWN, DOWN, RIGHT, RIGHT, FIRE);
		waitFor(NewsScreen.class);
		press(FIRE);
		NewsListScreen news = loaded(waitFor(NewsListScreen.class));
		assertEquals(2, ((Number) field(news, "totalPages")).intValue());
		ScrollList list = (ScrollList) field(news, "list");
		assertEquals("Qu\u1ed1c h\u1ed9i khai m\u1ea1c k\u1ef3 h\u1ecdp m\u1edbi", ScrollList.itemTitlesOf(list)[0]);
		// A row's subtitle is its source, and its title is the headline.
		assertEquals("VnExpress", rows(list)[0]);
		press(RIGHT);
		loaded(news);
		assertEquals(2, ((String[]) field(news, "titles")).length);
		press(OPTION, FIRE);
		NewsDetailScreen article = loaded(waitFor(NewsDetailScreen.class));
		ImageTextPanel text = (ImageTextPanel) field(article, "textView");
		assertTrue(((String[]) field(text, "lines"))[0].startsWith("M\u1edf c\u1eeda b\u1ea3o t\u00e0ng sau c\u1ea3i t\u1ea1o."));
		press(BACK);
		waitFor(NewsListScreen.class);
		// Here the main menu is the third option entry.
		press(OPTION, DOWN, DOWN, FIRE);
		waitFor(MainMenu.class);
	}

	static String result(TestResultScreen screen) throws Exception {
		// The result text is read only once the screen has finished loading.
		loaded(screen);
		return (String) field(screen, "result");
	}

	@Test
	public void eachPersonalityTestShowsTheResultOfTheChoiceAndRefusesW() throws Exception {
		start();
		press(DOWN, DOWN, DOWN, FIRE);
		waitFor(PersonalityTestScreen.class);
		press(FIRE);
		waitFor(FortuneScreen.class);
		press(RIGHT, RIGHT, FIRE);
		// The first test's third cell yields a result containing the letter C.
		assertTrue(result(waitFor(TestResultScreen.class)).contains("ch\u1eef C "));
		press(BACK);
		waitFor(FortuneScreen.class);
		// This cell is refused with a dialog, and FIRE returns to the same grid.
		press(DOWN, DOWN, DOWN, RIGHT, FIRE);
		assertEquals("Vui l\u00f2ng ch\u1ecdn ch\u1eef kh\u00e1c", dialogText());
		press(FIRE);
		waitFor(FortuneScreen.class);
		press(BACK);
		waitFor(PersonalityTestScreen.class);
		press(DOWN, FIRE);
		waitFor(FortuneScreen.class);
		// The option menu's "Theo d\u00f5i" takes the highlighted cell, as fire does.
		press(DOWN, RIGHT, OPTION, FIRE);
		assertTrue(result(waitFor(TestResultScreen.class)).contains("tu\u1ed5i Th\u00ecn "));
		press(BACK, BACK);
		waitFor(PersonalityTestScreen.class);
		// The highlighted row of the test menu is kept, so a second DOWN from it opens the third
		// test.
		press(DOWN, FIRE);
		waitFor(FortuneScreen.class);
		press(LEFT, FIRE);
		assertTrue(result(waitFor(TestResultScreen.class)).contains("ng\u00e0y 31 "));
	}

	@Test
	public void listsAndResultsThatFailedToLoadTakeKeysAndGoBack() throws Exception {
		start();
		press(DOWN, DOWN, FIRE);
		waitFor(JokeMenuScreen.class);
		// Every step runs with the server down; each list or result screen shows the error dialog,
		// stays on screen after the dialog is closed, and ignores navigation keys until BACK.
		serverDown(() -> {
			press(OPTION, FIRE);
			closeConnectionError();
			waitFor(JokeListScreen.class);
			press(UP, DOWN, FIRE, OPTION, FIRE, BACK);
			waitFor(JokeMenuScreen.class);
			press(BACK, RIGHT, RIGHT, FIRE);
			waitFor(NewsScreen.class);
			press(FIRE);
			closeConnectionError();
			waitFor(NewsListScreen.class);
			press(FIRE, BACK);
			waitFor(NewsScreen.class);
			press(BACK, RIGHT, FIRE);
			waitFor(PersonalityTestScreen.class);
			press(FIRE);
			waitFor(FortuneScreen.class);
			press(FIRE);
			closeConnectionError();
			waitFor(TestResultScreen.class);
			press(UP, DOWN, BACK);
			waitFor(FortuneScreen.class);
		});
	}
}
