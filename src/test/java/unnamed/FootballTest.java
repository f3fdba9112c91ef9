/*
 * Tests the football menus in basic mode, where choosing an item sends an SMS order to a service
 * number. open starts the application, enters football from the first main entry, moves down entry
 * rows and fires. serverDown stands for a failed connection, and each connection error dialog is
 * closed before the next key is meant for the screen beneath it.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Football, in basic mode. */
public class FootballTest extends Phone {
	static <T> T open(int entry, Class<T> screen) throws Exception {
		start();
		press(FIRE);
		waitFor(FootballScreen.class);
		for (int i = 0; i < entry; i++)
			press(DOWN);
		press(FIRE);
		return waitFor(screen);
	}

	/**
	 * The first page holds 10 leagues. Paging right from row 3 loads a shorter page, and its
	 * second row orders AFF.
	 */
	@Test
	public void dailyResultsPageThroughLeaguesAndOrderOneBySms() throws Exception {
		FootballScreen2 leagues = open(0, FootballScreen2.class);
		loaded(leagues);
		ScrollList list = (ScrollList) field(leagues, "listMenu");
		assertEquals("Ngo\u1ea1i h\u1ea1ng Anh", rows(list)[0]);
		assertEquals(10, rows(list).length);
		// A shorter page starts at its first row, whichever row was selected before.
		press(DOWN, DOWN, DOWN, RIGHT);
		loaded(leagues);
		assertEquals("AFF Cup", rows(list)[1]);
		assertEquals(0, list.getSelectedIndex());
		press(DOWN, FIRE);
		waitForSms("sms://8330:5001 MBD AFF");
	}

	/**
	 * The second league orders TBN. The option menu's third entry returns to the main menu.
	 */
	@Test
	public void liveByLeagueOrdersBySmsAndHasItsOptionMenu() throws Exception {
		LeagueScreen leagues = open(1, LeagueScreen.class);
		loaded(leagues);
		press(DOWN, FIRE);
		waitForSms("sms://8730:5001 MBD TBN");
		press(OPTION);
		waitFor(SelectionMenu.class);
		press(DOWN, DOWN, FIRE);
		waitFor(MainMenu.class);
	}

	/**
	 * The second league lists its matches, and the second match is ordered by its number.
	 */
	@Test
	public void liveByMatchListsTheLeaguesMatchesAndOrdersOne() throws Exception {
		LeagueListScreen leagues = open(2, LeagueListScreen.class);
		loaded(leagues);
		press(DOWN, FIRE);
		FootballScheduleScreen matches = waitFor(FootballScheduleScreen.class);
		loaded(matches);
		assertEquals("Real Madrid vs. Barcelona - 18:00", rows((ScrollList) field(matches, "matchList"))[0]);
		press(DOWN, FIRE);
		waitForSms("sms://8530:5001 MBD TT 105");
	}

	@Test
	public void expertOpinionOrdersByMatch() throws Exception {
		LeagueListScreen leagues = open(3, LeagueListScreen.class);
		loaded(leagues);
		press(FIRE);
		FootballScheduleScreen matches = waitFor(FootballScheduleScreen.class);
		loaded(matches);
		press(FIRE);
		waitForSms("sms://8730:5001 MBD TV 101");
	}

	/**
	 * With the server down, the daily list, league paging and the match list all load nothing, and
	 * firing on them sends nothing. The failed daily page also keeps its selection at 0.
	 */
	@Test
	public void listsThatFailedToLoadSendNothing() throws Exception {
		start();
		press(FIRE);
		waitFor(FootballScreen.class);
		serverDown(() -> {
			press(FIRE);
			closeConnectionError();
			FootballScreen2 daily = waitFor(FootballScreen2.class);
			press(FIRE, LEFT);
			closeConnectionError();
			assertEquals(0, ((Number) field(daily, "selectedIndex")).intValue());
		});
		press(BACK, DOWN, FIRE);
		LeagueScreen byLeague = loaded(waitFor(LeagueScreen.class));
		serverDown(() -> {
			press(RIGHT);
			closeConnectionError();
			waitFor(LeagueScreen.class);
			press(FIRE);
		});
		press(BACK, DOWN, FIRE);
		loaded(waitFor(LeagueListScreen.class));
		serverDown(() -> {
			press(FIRE);
			closeConnectionError();
			waitFor(FootballScheduleScreen.class);
			press(FIRE);
		});
		assertTrue(org.microemu.cldc.sms.Connection.sentMessages.isEmpty());
	}

	/**
	 * The fifth entry sends its order at once and stays on the football menu.
	 */
	@Test
	public void theBestMatchIsOrderedBySms() throws Exception {
		open(4, FootballScreen.class);
		waitForSms("sms://8730:5001 MBD T");
	}
}
