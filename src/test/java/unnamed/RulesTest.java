/*
 * Tests the application's building blocks directly rather than through keys: the list fetcher
 * against the PortalServer, the MD5 hasher, the UTF-8 decoder, the settings record store, the
 * scroll list, the day picker and the price chart. The emulator is started once for the class,
 * because these classes need its record store, display and HTTP stack.
 */
package unnamed;

import static org.junit.Assert.*;

import java.security.MessageDigest;
import java.util.Date;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the screens rest on. */
public class RulesTest extends Phone {
	/**
	 * Runs after Phone.startServer, so the proxy and storage are ready when the emulator starts.
	 */
	@BeforeClass
	public static void startPhone() throws Exception {
		start();
	}

	/**
	 * getItems is read only after fetch, which does the request and parsing.
	 */
	static Vector<?> fetch(ListFetcher fetcher) throws Exception {
		fetcher.fetch();
		return fetcher.getItems();
	}

	@Test
	public void listFetcherSkipsKeepsAtMostMaxFiltersByKindAndReadsTheTotal() throws Exception {
		String rates = "http://api.portal.example:8686/GetExchange.aspx";
		// A row keeps its fields in the order the server sends them.
		Vector<?> rows = fetch(new ListFetcher(rates, 2, 3, "item", new String[] { "unit", "name" }, "unknown", 0));
		assertEquals("[[JPY, VND], [GBP, VND], [AUD, VND]]", rows.toString());
		// Another kind keeps only the rows whose key field equals it, skipping among those.
		rows = fetch(new ListFetcher(rates, 0, 10, "item", new String[] { "name", "unit" }, "1000\u0111/l\u01b0\u1ee3ng", 1));
		assertEquals("[[SJC, 1000\u0111/l\u01b0\u1ee3ng]]", rows.toString());
		// Skipping 6 among the rows whose unit matches leaves one, so seven rows match.
		rows = fetch(new ListFetcher(rates, 6, 10, "item", new String[] { "name", "unit" }, "VND", 1));
		assertEquals("[[CNY, VND]]", rows.toString());

		ListFetcher stocks = new ListFetcher("http://stock.example:8686/GetChungKHoan.aspx?typeid=0&pageid=1", 0, 10, "item",
				new String[] { "name" }, "unknown", 0);
		assertEquals("[[SHS], [TNG], [VCS]]", fetch(stocks).toString());
		// The total is read from the response, not counted from the rows.
		assertEquals(2, stocks.getTotal());
	}

	@Test(expected = Exception.class)
	public void listFetcherThrowsWhenTheServerIsDown() throws Exception {
		serverDown(() -> fetch(new ListFetcher("http://api.portal.example:8686/GetExchange.aspx", 0, 10, "item", new String[] { "name" }, "unknown", 0)));
	}

	@Test
	public void md5MatchesKnownDigestsAcrossBlocksAndReuse() throws Exception {
		Md5Hasher hasher = new Md5Hasher();
		// An empty input and a short input check padding when the message fills no block.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Hasher.toHex(hasher.digest(new byte[0])));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hasher.toHex(hasher.digest("abc".getBytes())));
		// 55 bytes is the most that fits one 64-byte block with its 0x80 byte and 8-byte length;
		// 56 forces a second block, 64 fills one exactly, and 119 is 64 plus 55. The same hasher
		// is reused, so state must not carry over between digests.
		for (int length : new int[] { 55, 56, 64, 119, 1000 }) {
			byte[] data = new byte[length];
			for (int i = 0; i < length; i++)
				data[i] = (byte) (i * 7);
			StringBuilder expected = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				expected.append(String.format("%02x", b & 0xff));
			assertEquals("length " + length, expected.toString(), Md5Hasher.toHex(hasher.digest(data)));
		}
	}

	@Test
	public void utf8DecoderRebuildsTextAndDropsALeadingByteOrderMark() {
		Utf8Decoder decoder = new Utf8Decoder();
		assertEquals("B\u00f3ng \u0111\u00e1 \u1ea2nh", decoder.decode("B\u00f3ng \u0111\u00e1 \u1ea2nh", false));
		// A leading U+FEFF is dropped, and a surrogate pair passes through whole.
		assertEquals("abc", decoder.decode("\ufeffabc", false));
		assertEquals("x\ud83d\ude00y", decoder.decode("x\ud83d\ude00y", false));
	}

	@Test
	public void settingsStoreKeepsStringsAndNumbersByRecord() {
		SettingsStore store = new SettingsStore();
		// A record not yet written reads as "/".
		assertEquals("/", store.getString(5));
		store.setString(5, "/c/Music/");
		store.setInt(7, 1);
		// A second instance reads the same records, so values persist in the record store.
		SettingsStore again = new SettingsStore();
		assertEquals("/c/Music/", again.getString(5));
		assertEquals(1, again.getInt(7));
		// A record longer than the 100-byte read buffer reads as empty.
		store.setString(5, "/c/" + new String(new char[120]).replace('\0', 'a') + "/");
		assertEquals("", store.getString(5));
	}

	@Test
	public void scrollListScrollsBeforeMovingAndDoesNotWrap() throws Exception {
		String[] items = new String[12];
		for (int i = 0; i < items.length; i++)
			items[i] = "Row " + i;
		ScrollList list = new ScrollList(items, 240, 100);
		// At the top, moving up keeps the selection at 0 instead of wrapping to the end.
		list.moveSelection(-1);
		assertEquals(0, list.getSelectedIndex());
		int moves = 0;
		// Steps down until the list first scrolls; the selection must have moved, but by no more
		// than the number of steps.
		while (((Number) field(list, "scrollOffset")).intValue() == 0) {
			list.moveSelection(1);
			moves++;
		}
		assertTrue(list.getSelectedIndex() > 0 && list.getSelectedIndex() <= moves);
		for (int i = 0; i < 40; i++)
			list.moveSelection(1);
		// Forty more steps stop on the last row, index 11.
		assertEquals(11, list.getSelectedIndex());
	}

	@Test
	public void calendarMovesTheDayAcrossMonthsYearsAndLeapDays() {
		java.util.Calendar date = java.util.Calendar.getInstance();
		date.clear();
		date.set(2024, java.util.Calendar.JANUARY, 31, 12, 0);
		// The application's Calendar picker, hence the fully qualified java.util.Calendar above.
		Calendar picker = new Calendar(date.getTime());
		// Days come back as one integer, year times 10000 plus month times 100 plus day.
		assertEquals(20240131, picker.getSelectedDay());
		picker.shiftDays(1);
		assertEquals(20240201, picker.getSelectedDay());
		picker.shiftDays(-7);
		assertEquals(20240125, picker.getSelectedDay());
		picker.shiftDays(35);
		// The 35-day step lands on the leap day, so February is counted with 29 days.
		assertEquals(20240229, picker.getSelectedDay());
		picker.shiftDays(-60);
		assertEquals(20231231, picker.getSelectedDay());
		// The shifts add up to 1 - 7 + 35 - 60 = -31, so the selected time is 31 days of
		// milliseconds before the start.
		assertEquals(new Date(picker.getSelectedTime()).getTime(), date.getTimeInMillis() - 31 * 86400000L);
	}

	@Test
	public void priceChartSizesColumnsToTheWidthAndScrollsWithinItsRows() throws Exception {
		String[][] rows = new String[30][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = new String[] { "NAME" + i, "1", "+0.5" };
		PriceChart chart = new PriceChart(rows, 240, 100);
		int[] widths = chart.columnWidths();
		int[] offsets = chart.columnOffsets();
		// Each offset is the sum of the widths before it, and the last column ends exactly at the
		// width of 240.
		assertEquals(0, offsets[0]);
		assertEquals(widths[0], offsets[1]);
		assertEquals(240, offsets[2] + widths[2]);
		assertTrue(widths[0] > widths[1]);
		chart.scrollBy(-1);
		assertEquals(0, ((Number) field(chart, "firstRow")).intValue());
		// A large scroll stops where the last row is at the bottom: with a row height of 20, five
		// rows fit and firstRow stays at 25.
		chart.scrollBy(100);
		int visible = 100 / ((Number) field(chart, "rowHeight")).intValue();
		assertEquals(30 - visible, ((Number) field(chart, "firstRow")).intValue());
	}
}
