/*
 * Shows a table of exchange prices loaded on a worker thread started by the constructor. run
 * fetches items with four fields and copies them into a String[][] for a PriceChart, then
 * activates the screen. paint draws column headings sized from the chart's column widths and
 * offsets, then either the chart or a loading text. Back and the option menu are refused while
 * loading.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MarketScreen extends BaseScreen implements Runnable
{
	private PriceChart table;
	/**
	 * Column headings; index i labels column i of the chart.
	 */
	private String[] labels = new String[4];
	/**
	 * Page index: the fetch starts at offset * pageSize, which is 0 * 10 = 0 here.
	 */
	private int offset;
	private int pageSize;
	private int rowCount;
	private SelectionMenu optionMenu;
	private Thread loader;
	private boolean loading;

	public MarketScreen()
	{
		this.labels[0] = "T\u00ean";
		this.labels[1] = "Mua";
		this.labels[2] = "B\u00E1n";
		this.labels[3] = "\u0110.v";
		this.offset = 0;
		this.pageSize = 10;
		this.loading = true;
		if (this.loader != null) {
			this.loader = null;
			System.gc();
		}
		this.loader = new Thread(this);
		this.loader.start();
	}

	public final void run()
	{
		ListFetcher fetcher = null;
		String[] fields = null;
		fields = new String[] { "name", "pricein", "priceout", "unit" };
		// Fetches up to pageSize (10) items of tag "item", each with the four listed fields.
		fetcher = new ListFetcher("http://api.portal.example:8686/GetExchange.aspx", this.offset * this.pageSize, this.pageSize, "item", fields, "unknown", 0);
		try {
			fetcher.fetch();
			Vector items = fetcher.getItems();
			this.rowCount = items.size();
			if (this.rowCount > 0) {
				// Each row keeps only its first four fields, in the order of fields; a row
				// with fewer fields throws and ends up in the catch below.
				String[][] rows = new String[rowCount][4];
				for (int i = 0; i < rows.length; i++) {
					Vector row = (Vector)items.elementAt(i);
					for (int j = 0; j < rows[0].length; j++) {
						rows[i][j] = row.elementAt(j).toString();
					}
				}
				this.table = new PriceChart(rows, screenWidth2, BaseScreen.contentHeight - 15);
				// Per-column colours and alignments, one entry for each of the four columns.
				this.table.setColors(new int[] { 16777215, 190967, 190967, 190967 });
				this.table.setAlignments(new byte[] { 1, 2, 2, 1 });
				superActivate();
			}
		}
		catch (Exception e) {
			DialogScreen dialog = new DialogScreen("L\u1ED7i k\u1EBFt n\u1ED1i : " + e.getMessage(), (byte)1);
			dialog.drawBackground();
			AppContext.screenManager.show(this, dialog);
		} finally {
			this.loading = false;
			System.gc();
		}
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();
		g.setColor(0);
		g.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
		drawTitle("Th\u00F4ng tin th\u1ecb tr\u01b0\u1eddng");
		if (this.table != null) {
			for (int i = 0; i < 4; i++) {
				// Centres the heading in its column: x + ((width - textWidth) >> 1). A 60 px
				// column with 20 px text draws at x + 20.
				int width = this.table.columnWidths()[i]; int x = this.table.columnOffsets()[i];
				g.setColor(4737096);
				g.fillRect(x, BaseScreen.barHeight + 1, 1, 18);
				g.setColor(16777215);
				g.drawString(this.labels[i], x + (width - BaseScreen.boldFont.stringWidth(this.labels[i]) >> 1), BaseScreen.barHeight + 1, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Moves the origin 36 px down for the chart and the loading text.
		g.translate(0, 36);
		// rowCount is set before the table is built, and stays set when a row fails to convert.
		if (this.rowCount > 0 && this.table != null)
			this.table.paint(g);
		else {
			g.setColor(0, 0, 0);
			g.fillRect(0, 22, BaseScreen.screenWidth2, BaseScreen.contentHeight);
			g.setColor(255, 255, 255);
			g.drawString("\u0110ang t\u1EA3i...", 5, 22, Graphics.TOP | Graphics.LEFT);
		}
		g.translate(0, -21);
	}

	public final void activate()
	{
		super.activate();
	}

	public final void dispatchAction() {
		super.dispatchAction();
	}

	public final void onUp()
	{
		// No table while loading, or after an empty or failed fetch.
		if (this.table != null)
			this.table.scrollBy(-1);
	}

	public final void onDown()
	{
		if (this.table != null)
			this.table.scrollBy(1);
	}

	/**
	 * Refused while the loader thread may still assign table.
	 */
	public final void onBack()
	{
		if (this.loading) {
			return;
		}

		this.table = null;
		this.labels = null;
		this.optionMenu = null;
		this.loader = null;
		System.gc();
		super.onBack();
	}

	/**
	 * The menu built in onOption has a single item, index 0.
	 */
	public final void onMenuResult()
	{
		if (this.optionMenu.getSelectedIndex() == 0) {
			AppContext.screenManager.backToMainMenu();
			this.table = null;
		}
	}

	public final void onOption()
	{
		if (this.loading) {
			return;
		}

		String[] items = { "Trở lại menu" };
		this.optionMenu = new SelectionMenu(items);

		System.gc();
	    AppContext.screenManager.show(this, this.optionMenu);
	}

	// Lets the loader thread run the inherited activate() bypassing this class's override.
	private void superActivate()
	{
		super.activate();
	}
}
