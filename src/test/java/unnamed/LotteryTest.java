/*
 * Tests lottery in basic mode. open starts the application, enters lottery with right and fire,
 * moves down entry rows and fires. Daily and live results send SMS orders. The date entry loads a
 * chosen day's results over HTTP, which then go to the region menu and to each result screen.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Lottery, in basic mode. */
public class LotteryTest extends Phone {
	static void open(int entry) throws Exception {
		start();
		press(RIGHT, FIRE);
		waitFor(LotteryScreen.class);
		for (int i = 0; i < entry; i++)
			press(DOWN);
		press(FIRE);
	}

	/**
	 * The three region rows each send their own code to the same service number.
	 */
	@Test
	public void dailyResultsAreOrderedBySmsPerRegion() throws Exception {
		open(0);
		waitFor(RegionMenuScreen.class);
		press(FIRE);
		waitForSms("sms://8230:5001 MXSMB");
		press(DOWN, FIRE);
		waitForSms("sms://8230:5001 MXSMN");
		press(DOWN, FIRE);
		waitForSms("sms://8230:5001 MXSMT");
	}

	@Test
	public void liveResultsAndPredictionsAreOrderedBySms() throws Exception {
		open(1);
		waitForSms("sms://8530:5001 MXSMB");
		press(DOWN, FIRE);
		waitForSms("sms://8530:5001 MCAU");
	}

	@Test
	public void resultsByDateRefuseTodayThenShowAPastDraw() throws Exception {
		// Firing on the date first shown gives the invalid request dialog, and fire closes it
		// again.
		open(3);
		LotteryDateScreen dates = waitFor(LotteryDateScreen.class);
		press(FIRE);
		assertEquals("Y\u00eau c\u1ea7u kh\u00f4ng h\u1ee3p l\u1ec7, vui l\u00f2ng ch\u1ecdn ng\u00e0y kh\u00e1c", dialogText());
		press(FIRE);
		waitFor(LotteryDateScreen.class);
		// Up then left picks another day, which the region menu and both result screens must
		// carry.
		press(UP, LEFT);
		int day = ((Calendar) field(dates, "datePicker")).getSelectedDay();
		press(FIRE);
		RegionMenuScreen regions = waitFor(RegionMenuScreen.class);
		assertEquals(day, ((Number) field(regions, "day")).intValue());

		// The first region is region 4, with 8 prize rows; the third row holds two five-digit
		// numbers.
		press(FIRE);
		DailyResultScreen north = loaded(waitFor(DailyResultScreen.class));
		assertEquals(4, ((Number) field(north, "region")).intValue());
		ScrollList prizes = (ScrollList) field(north, "resultList");
		assertEquals("Gi\u1ea3i \u0110\u1eb7c bi\u1ec7t", ScrollList.itemTitlesOf(prizes)[0]);
		assertEquals(8, rows(prizes).length);
		assertTrue(rows(prizes)[2].matches("\\d{5} - \\d{5}"));

		press(BACK);
		waitFor(RegionMenuScreen.class);
		press(DOWN, FIRE);
		ProvinceListScreen provinces = loaded(waitFor(ProvinceListScreen.class));
		// Three or four southern provinces draw on each day of the week.
		assertTrue(rows((ScrollList) field(provinces, "provinceList")).length >= 3);
		press(FIRE);
		DailyResultScreen south = loaded(waitFor(DailyResultScreen.class));
		assertEquals(day, ((Number) field(south, "day")).intValue());
		assertEquals("Gi\u1ea3i T\u00e1m", ScrollList.itemTitlesOf((ScrollList) field(south, "resultList"))[0]);
	}
}
