/*
 * Checks the ringtone section in basic mode: the paged category list, a category's tone list,
 * previewing a tone in the player, ordering it by SMS, and search with its cancel and later-page
 * cases. The last test makes a page fail and opens an empty one, and checks that neither throws on
 * keys nor sends any SMS.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Ringtones, in basic mode. */
public class RingtoneTest extends Phone {
	static RingtoneCategoryScreen openCategories() throws Exception {
		start();
		// DOWN and two RIGHT presses reach the ringtone icon of the main menu.
		press(DOWN, RIGHT, RIGHT, FIRE);
		return loaded(waitFor(RingtoneCategoryScreen.class));
	}

	@Test
	public void aCategorysToneIsPreviewedAndOrderedBySms() throws Exception {
		RingtoneCategoryScreen categories = openCategories();
		String[] names = rows((ScrollList) field(categories, "categoryList"));
		assertEquals("Nh\u1ea1c Hot", names[0]);
		// The first page lists eleven categories and the second three.
		assertEquals(11, names.length);
		press(RIGHT);
		loaded(categories);
		// The "Hot" entry of a page whose first name is one word takes the whole word.
		assertArrayEquals(new String[] { "Remix Hot", "Remix", "Nh\u1ea1c T\u1ebft" }, rows((ScrollList) field(categories, "categoryList")));
		press(LEFT);
		loaded(categories);
		press(DOWN, DOWN, FIRE);
		TrueToneListScreen tones = loaded(waitFor(TrueToneListScreen.class));
		assertArrayEquals(new String[] { "S\u1ea7u t\u00edm thi\u1ec7p h\u1ed3ng", "\u0110\u1eafp m\u1ed9 cu\u1ed9c t\u00ecnh" },
				ScrollList.itemTitlesOf((ScrollList) field(tones, "songList")));
		// The option menu's first entry previews the tone in the player with its track URL.
		press(OPTION, FIRE);
		PlayerScreen player = loaded(waitFor(PlayerScreen.class));
		assertEquals("http://media.portal.example/media/tone1.mp3", ((String[]) field(player, "trackUrls"))[0]);
		press(BACK);
		waitFor(TrueToneListScreen.class);
		// For the second tone, the option menu's second entry sends the order SMS.
		press(DOWN, OPTION, DOWN, FIRE);
		waitForSms("sms://8330:5001 MI 8005");
	}

	@Test
	public void aSearchListsTheMatchingTones() throws Exception {
		openCategories();
		press(OPTION, FIRE);
		// The cancelled box leaves the category screen as it was.
		type("nhac chuong", false);
		waitFor(RingtoneCategoryScreen.class);
		press(OPTION, FIRE);
		type("con", true);
		TrueToneListScreen found = loaded(waitFor(TrueToneListScreen.class));
		assertArrayEquals(new String[] { "Con c\u00f2 b\u00e9 b\u00e9", "Ch\u00fa \u1ebfch con" },
				ScrollList.itemTitlesOf((ScrollList) field(found, "songList")));
		// A search from a later page, with an accented letter, shows the first page of its results.
		press(RIGHT);
		loaded(found);
		// On the result list, search is the third option entry.
		press(OPTION, DOWN, DOWN, FIRE);
		type("c\u00f2", true);
		waitFor(TrueToneListScreen.class);
		loaded(found);
		assertArrayEquals(new String[] { "Con c\u00f2 b\u00e9 b\u00e9" }, ScrollList.itemTitlesOf((ScrollList) field(found, "songList")));
		// Back on the categories, a cancelled search box opens no search, and the pages list all.
		press(BACK);
		RingtoneCategoryScreen categories = waitFor(RingtoneCategoryScreen.class);
		press(OPTION, FIRE);
		type("", false);
		assertSame(categories, waitFor(RingtoneCategoryScreen.class));
		press(RIGHT);
		loaded(categories);
		// After the searches, the second category page still lists all three categories, as no
		// filter is left behind.
		assertEquals(3, rows((ScrollList) field(categories, "categoryList")).length);
	}

	@Test
	public void pagesThatFailedToLoadOrCameBackEmptyOfferNothing() throws Exception {
		RingtoneCategoryScreen categories = openCategories();
		// With the page failing, painting and keys on the categories must not throw.
		serverDown(() -> {
			press(RIGHT);
			closeConnectionError();
			paint(categories);
			press(UP, DOWN, FIRE);
		});
		press(LEFT);
		loaded(categories);
		press(DOWN, FIRE);
		TrueToneListScreen tones = loaded(waitFor(TrueToneListScreen.class));
		// Page 2 of the category has no tones.
		press(RIGHT);
		loaded(tones);
		paint(tones);
		press(UP, DOWN, FIRE, OPTION, FIRE);
		press(OPTION, DOWN, FIRE);
		assertSame(tones, waitFor(TrueToneListScreen.class));
		assertTrue(org.microemu.cldc.sms.Connection.sentMessages.isEmpty());
	}
}
