/*
 * Tests the games section, reached with two rights from the main menu. openCategory checks the
 * first two category names, moves down row rows, fires and waits until the game list has loaded.
 * pixels copies an image's RGB values so that two images can be compared by content. Searches are
 * typed into a text box through type, whose flag chooses between confirming and cancelling it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Games. */
public class GameTest extends Phone {
	static GameListScreen openCategory(int row) throws Exception {
		start();
		press(RIGHT, RIGHT, FIRE);
		GameCategoryScreen categories = loaded(waitFor(GameCategoryScreen.class));
		assertEquals("Game Hot", rows((ScrollList) field(categories, "categoryList"))[0]);
		assertEquals("H\u00e0nh \u0111\u1ed9ng", rows((ScrollList) field(categories, "categoryList"))[1]);
		for (int i = 0; i < row; i++)
			press(DOWN);
		press(FIRE);
		return loaded(waitFor(GameListScreen.class));
	}

	/**
	 * The second category lists four games. The first game's detail finishes loading its icon, and
	 * its first text line is the game's name.
	 */
	@Test
	public void aGameOfACategoryShowsItsDescriptionAndIcon() throws Exception {
		GameListScreen games = openCategory(1);
		assertArrayEquals(new String[] { "Ninja Tr\u1eafng", "R\u1ed3ng L\u1eeda", "Chi\u1ebfn Binh Sa M\u1ea1c", "Ninja B\u00f3ng \u0110\u00eam" },
				rows((ScrollList) field(games, "gamePager")));
		press(FIRE);
		SongDetailScreen detail = loaded(waitFor(SongDetailScreen.class));
		ImageSlot slot = (ImageSlot) field(detail, "imageSlot");
		waitUntil(() -> !(Boolean) field(slot, "loading"));
		assertEquals("Ninja Tr\u1eafng", ((String[]) field(field(detail, "textView"), "textLines"))[0]);
		// The same icon from a server that streams it with no length.
		press(BACK);
		// Reset in finally, so other tests get responses of known length again.
		server.setStreamed(true);
		try {
			press(FIRE);
			SongDetailScreen streamed = loaded(waitFor(SongDetailScreen.class));
			waitUntil(() -> !(Boolean) field(field(streamed, "imageSlot"), "loading"));
		} finally {
			server.setStreamed(false);
		}
	}

	/**
	 * With the server down, the categories fail and fire opens nothing. After a reload, page one
	 * has 11 rows and page two has 3. A further right stays on page 1, the last page.
	 */
	@Test
	public void categoriesPageOnwardAndOnesThatFailedToLoadOpenNothing() throws Exception {
		start();
		serverDown(() -> {
			press(RIGHT, RIGHT, FIRE);
			closeConnectionError();
			waitFor(GameCategoryScreen.class);
			press(FIRE);
		});
		press(BACK, FIRE);
		GameCategoryScreen categories = loaded(waitFor(GameCategoryScreen.class));
		assertEquals(11, rows((ScrollList) field(categories, "categoryList")).length);
		press(RIGHT);
		loaded(categories);
		assertArrayEquals(new String[] { "Game Hot", "Th\u1ebb b\u00e0i", "M\u00f4 ph\u1ecfng" }, rows((ScrollList) field(categories, "categoryList")));
		press(RIGHT);
		assertEquals(1, ((Number) field(categories, "page")).intValue());
	}

	static int[] pixels(Image image) {
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return rgb;
	}

	/**
	 * The fourth game's icon cannot load, so the panel's image becomes, pixel for pixel, the
	 * panel's own rendering of the error text. The slot's loading flag stays true.
	 */
	@Test
	public void aMissingIconShowsTheErrorImage() throws Exception {
		GameListScreen games = openCategory(1);
		press(DOWN, DOWN, DOWN, FIRE);
		SongDetailScreen detail = loaded(waitFor(SongDetailScreen.class));
		ImageTextPanel view = (ImageTextPanel) field(detail, "textView");
		int[] error = pixels(view.makeTextImage("L\u1ed7i t\u1ea3i \u1ea3nh"));
		waitUntil(() -> Arrays.equals(error, pixels((Image) field(view, "image"))));
		assertTrue((Boolean) field(field(detail, "imageSlot"), "loading"));
	}

	/**
	 * The option menu's first entry orders the second game of the first category.
	 */
	@Test
	public void theOptionMenuOrdersTheGameBySms() throws Exception {
		openCategory(0);
		press(DOWN, OPTION, FIRE);
		waitForSms("sms://8730:5001 G302 2002");
	}

	/**
	 * A search from the categories opens a new list screen each time. The list's own search entry
	 * reloads the same screen from page one. The last option entry goes back to the main menu.
	 */
	@Test
	public void aSearchListsTheMatchingGames() throws Exception {
		start();
		press(RIGHT, RIGHT, FIRE);
		loaded(waitFor(GameCategoryScreen.class));
		press(OPTION, DOWN, FIRE);
		// A query of spaces opens no list, and the categories screen stays.
		type("  ", true);
		waitFor(GameCategoryScreen.class);
		press(OPTION, DOWN, FIRE);
		type("ninja", true);
		GameListScreen first = loaded(waitFor(GameListScreen.class));
		// Back on the categories, a search box that is cancelled opens no search.
		press(BACK);
		GameCategoryScreen categories = waitFor(GameCategoryScreen.class);
		press(OPTION, DOWN, FIRE);
		type("", false);
		assertSame(categories, waitFor(GameCategoryScreen.class));
		press(OPTION, DOWN, FIRE);
		type("ninja", true);
		GameListScreen found = loaded(waitFor(GameListScreen.class));
		assertNotSame(first, found);
		assertArrayEquals(new String[] { "Ninja Tr\u1eafng", "Ninja B\u00f3ng \u0110\u00eam" }, rows((ScrollList) field(found, "gamePager")));
		// A search from a later page shows the first page of its results.
		press(RIGHT);
		loaded(found);
		press(OPTION, DOWN, DOWN, DOWN, FIRE);
		type("ninja b ", true);
		loaded(found);
		assertArrayEquals(new String[] { "Ninja B\u00f3ng \u0110\u00eam" }, rows((ScrollList) field(found, "gamePager")));
		// No results: neither fire nor the download entry has a game to act on.
		press(OPTION, DOWN, DOWN, DOWN, FIRE);
		type("zzzq", true);
		loaded(found);
		press(FIRE, OPTION, FIRE);
		assertTrue(org.microemu.cldc.sms.Connection.sentMessages.isEmpty());
		press(OPTION, DOWN, DOWN, DOWN, FIRE);
		type("r\u1ed3ng", true);
		loaded(found);
		assertArrayEquals(new String[] { "R\u1ed3ng L\u1eeda", "Hi\u1ec7p S\u0129 R\u1ed3ng" }, rows((ScrollList) field(found, "gamePager")));
		press(OPTION, DOWN, DOWN, DOWN, DOWN, FIRE);
		waitFor(MainMenu.class);
	}
}
