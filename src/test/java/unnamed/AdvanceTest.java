/*
 * Tests the branches that load content over HTTP after registerAdvance(3), where basic mode sends
 * SMS orders instead. Each test waits for a screen, lets it finish loading with loaded, and then
 * reads its private fields by name to check what its lists hold. The last test also runs a
 * ResourceDownloader directly on the test thread.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The Advance branches of the screens, open after registration with an active Advance account. */
public class AdvanceTest extends Phone {
	/**
	 * Football's first entry opens the leagues. The second league's result list holds these three
	 * matches in this order.
	 */
	@Test
	public void footballDailyResultsShowTheLeaguesResults() throws Exception {
		start();
		registerAdvance(3);
		openMain(0);
		waitFor(FootballScreen.class);
		press(FIRE);
		FootballScreen2 leagues = loaded(waitFor(FootballScreen2.class));
		press(DOWN, FIRE);
		FootballResultScreen results = loaded(waitFor(FootballResultScreen.class));
		assertArrayEquals(new String[] { "Real Madrid 1 - 0 Barcelona", "Atletico 0 - 3 Sevilla", "Sevilla 3 - 0 Real Madrid" },
				rows((ScrollList) field(results, "list")));
	}

	/**
	 * The first region opens the draw for day 0, whose first prize title is checked. Two rows down
	 * is the province list for region 5, with at least two provinces.
	 */
	@Test
	public void lotteryDailyResultsShowTheNorthsDrawAndTheSouthsProvinces() throws Exception {
		start();
		registerAdvance(3);
		openMain(1);
		waitFor(LotteryScreen.class);
		press(FIRE);
		waitFor(RegionMenuScreen.class);
		press(FIRE);
		DailyResultScreen north = loaded(waitFor(DailyResultScreen.class));
		assertEquals(0, ((Number) field(north, "day")).intValue());
		assertEquals("Gi\u1ea3i \u0110\u1eb7c bi\u1ec7t", ScrollList.itemTitlesOf((ScrollList) field(north, "resultList"))[0]);
		press(BACK);
		waitFor(RegionMenuScreen.class);
		press(DOWN, DOWN, FIRE);
		ProvinceListScreen central = loaded(waitFor(ProvinceListScreen.class));
		assertEquals(5, ((Number) field(central, "region")).intValue());
		assertTrue(rows((ScrollList) field(central, "provinceList")).length >= 2);
	}

	/**
	 * Picks the Music folder in settings, then downloads the second true tone through the option
	 * menu. The saved file must match the stub's bytes exactly.
	 */
	@Test
	public void aRingtoneIsSavedInTheMp3Folder() throws Exception {
		start();
		registerAdvance(3);
		openSettings(0);
		pickFolder(1, "Music/");
		press(BACK);
		waitFor(SettingsScreen.class);
		press(BACK);
		openMain(5);
		loaded(waitFor(RingtoneCategoryScreen.class));
		press(DOWN, FIRE);
		loaded(waitFor(TrueToneListScreen.class));
		press(OPTION, DOWN, FIRE);
		assertEquals("T\u1ea3i th\u00e0nh c\u00f4ng file :/c/Music/tone1.mp3", dialogText());
		File saved = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/Music/tone1.mp3");
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/media/tone1.mp3").toPath()), Files.readAllBytes(saved.toPath()));
		// The downloader's file mode, onto a file that is there already, ends with its dialog.
		ResourceDownloader again = new ResourceDownloader(new String[] { "http://media.portal.example/media/tone1.mp3" },
				new String[] { "/c/Music/tone1.mp3" }, (byte) 1);
		// Called directly, so the download finishes before the assertions that follow.
		again.run();
		assertTrue(again.isFinished());
		assertEquals("L\u1ed7i k\u1ebft n\u1ed1i", dialogText());
	}
}
