/*
 * Opens the pictures section and checks its category pages, a category's picture list, the viewer
 * and keyword search against the PortalServer's data. Each test starts the application again
 * through openCategories. Page changes and loads are asynchronous, so the tests use loaded and
 * waitUntil after every key that fetches.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Pictures. */
public class PictureTest extends Phone {
	static WallpaperScreen openCategories() throws Exception {
		start();
		// Three RIGHT presses from the first main-menu icon reach the pictures section.
		press(RIGHT, RIGHT, RIGHT, FIRE);
		return loaded(waitFor(WallpaperScreen.class));
	}

	@Test
	public void aCategorysPictureIsShown() throws Exception {
		WallpaperScreen categories = openCategories();
		String[] names = rows((ScrollList) field(categories, "gallery"));
		assertEquals("Anh Hot", names[0]);
		assertEquals("Phong c\u1ea3nh", names[1]);
		// RIGHT loads the next category page into the same screen, whose second row then changes.
		press(RIGHT);
		loaded(categories);
		assertEquals("Ngh\u1ec7 thu\u1eadt", rows((ScrollList) field(categories, "gallery"))[1]);
		press(LEFT);
		loaded(categories);
		// After returning to the first page, two DOWN presses and FIRE open the third category.
		press(DOWN, DOWN, FIRE);
		WallpaperListScreen pictures = waitFor(WallpaperListScreen.class);
		waitUntil(() -> field(pictures, "gallery") != null);
		assertArrayEquals(new String[] { "Hoa h\u1ed3ng \u0111\u1ecf", "Hoa sen h\u1ed3ng", "Hoa mai v\u00e0ng", "Hoa \u0111\u00e0o T\u1ebft" },
				rows((ScrollList) field(pictures, "gallery")));
		press(DOWN, FIRE);
		ImageViewerScreen viewer = waitFor(ImageViewerScreen.class);
		waitUntil(() -> field(viewer, "image") != null);
		// The viewer keeps the decoded image, here 120 by 160.
		assertEquals(120, ((Image) field(viewer, "image")).getWidth());
		assertEquals(160, ((Image) field(viewer, "image")).getHeight());
		// The same picture from a server that streams it with no length.
		press(BACK);
		// Reset in the finally block, so later tests get responses with a length again.
		server.setStreamed(true);
		try {
			press(FIRE);
			ImageViewerScreen streamed = waitFor(ImageViewerScreen.class);
			waitUntil(() -> field(streamed, "image") != null);
			assertEquals(160, ((Image) field(streamed, "image")).getHeight());
		} finally {
			server.setStreamed(false);
		}
	}

	@Test
	public void aPageThatFailsToLoadLeavesTheCategoriesUsable() throws Exception {
		WallpaperScreen categories = openCategories();
		// From here each request fails, so RIGHT brings the connection error dialog over the
		// categories.
		server.setUnavailable(true);
		try {
			press(RIGHT);
			assertTrue(dialogText().startsWith("L\u1ed7i k\u1ebft n\u1ed1i"));
			// Painting and keys on the page that failed to load must not throw; press and paint
			// would fail the test if they did.
			paint(categories);
			press(FIRE);
			waitFor(WallpaperScreen.class);
			press(UP, DOWN, FIRE);
			paint(categories);
		} finally {
			server.setUnavailable(false);
		}
		// With the server back, LEFT reloads the first page and its rows come back.
		press(LEFT);
		loaded(categories);
		assertEquals("Anh Hot", rows((ScrollList) field(categories, "gallery"))[0]);
	}

	@Test
	public void aSearchListsTheMatchingPictures() throws Exception {
		WallpaperScreen categories = openCategories();
		press(OPTION, FIRE);
		// The trailing space is part of the query, and four pictures still match.
		type("hoa ", true);
		WallpaperListScreen found = waitFor(WallpaperListScreen.class);
		waitUntil(() -> field(found, "gallery") != null);
		assertEquals(4, rows((ScrollList) field(found, "gallery")).length);
		// A later search box that is cancelled opens no search.
		press(BACK);
		waitFor(WallpaperScreen.class);
		press(OPTION, FIRE);
		type("", false);
		// Cancelling returns to the same screen instance rather than opening an empty result list.
		assertSame(categories, waitFor(WallpaperScreen.class));
		press(OPTION, FIRE);
		type("h\u1ed3ng", true);
		WallpaperListScreen accented = waitFor(WallpaperListScreen.class);
		waitUntil(() -> field(accented, "gallery") != null);
		assertArrayEquals(new String[] { "Hoa h\u1ed3ng \u0111\u1ecf", "Hoa sen h\u1ed3ng" }, rows((ScrollList) field(accented, "gallery")));
	}
}
