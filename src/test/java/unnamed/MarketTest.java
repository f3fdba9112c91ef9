/*
 * Tests the market section, reached by down, down, right and fire. It reads table rows from
 * private fields to check the exchange rate table and the paged stock table. With the server down,
 * both screens still take keys and paint.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Market information. */
public class MarketTest extends Phone {
	/**
	 * The rate table has 8 rows, and the first row's four columns are checked.
	 */
	@Test
	public void exchangeRatesAreShownInTheTable() throws Exception {
		start();
		press(DOWN, DOWN, RIGHT, FIRE);
		waitFor(MarketInfoScreen.class);
		press(FIRE);
		MarketScreen rates = loaded(waitFor(MarketScreen.class));
		String[][] rows = (String[][]) field(field(rates, "table"), "rows");
		assertEquals(8, rows.length);
		assertArrayEquals(new String[] { "USD", "25.180", "25.540", "VND" }, rows[0]);
	}

	/**
	 * The second exchange has 3 pages. Left from the first page shows the last page, with 4 rows
	 * starting at PLX, and back returns to the exchanges.
	 */
	@Test
	public void stocksOfAnExchangeArePaged() throws Exception {
		start();
		press(DOWN, DOWN, RIGHT, FIRE);
		waitFor(MarketInfoScreen.class);
		press(DOWN, FIRE);
		waitFor(RegionScreen.class);
		press(DOWN, FIRE);
		StockScreen stocks = loaded(waitFor(StockScreen.class));
		assertEquals(3, ((Number) field(stocks, "pageCount")).intValue());
		assertEquals("FPT", ((String[][]) field(field(stocks, "table"), "rows"))[0][0]);
		press(LEFT);
		loaded(stocks);
		String[][] lastPage = (String[][]) field(field(stocks, "table"), "rows");
		assertEquals(4, lastPage.length);
		assertEquals("PLX", lastPage[0][0]);
		press(BACK);
		waitFor(RegionScreen.class);
	}

	/**
	 * Without data, up, down, left and painting must not fail, and a failed page change leaves the
	 * stock page at 0.
	 */
	@Test
	public void tablesThatFailedToLoadTakeKeys() throws Exception {
		start();
		press(DOWN, DOWN, RIGHT, FIRE);
		waitFor(MarketInfoScreen.class);
		serverDown(() -> {
			press(FIRE);
			closeConnectionError();
			MarketScreen rates = waitFor(MarketScreen.class);
			press(UP, DOWN);
			paint(rates);
			press(BACK, DOWN, FIRE);
			waitFor(RegionScreen.class);
			press(FIRE);
			closeConnectionError();
			StockScreen stocks = waitFor(StockScreen.class);
			press(UP, DOWN, LEFT);
			closeConnectionError();
			assertEquals(0, ((Number) field(stocks, "page")).intValue());
		});
	}
}
