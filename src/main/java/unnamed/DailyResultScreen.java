/*
 * The constructor builds the lottery request from the region and day and starts a thread that
 * fetches the prize rows. The thread fills a ScrollList with prizes as titles and numbers as
 * subtitles, then activates the screen. onBack is ignored until the thread ends, so the screen
 * cannot be left while the fetch may still activate it or show an error dialog.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The prizes and numbers of one draw: region 4 (Miền Bắc) or a province, on a day given as
 * yyyymmdd; day 0 is the latest draw.
 */
public final class DailyResultScreen extends BaseScreen implements Runnable {
	private ScrollList resultList;
	private int region;
	private int day;
	private boolean loading;

	public DailyResultScreen(int region) {
		this(region, 0);
	}

	public DailyResultScreen(int region, int day) {
		this.region = region;
		this.day = day;
		this.loading = true;
		// This placeholder item is shown until run replaces the titles.
		this.resultList = new ScrollList(new String[] { "Đang tải..." }, screenWidth2, contentHeight, false);
		this.resultList.setHeader("Kết quả xổ số");
		new Thread(this).start();
	}

	public final void run() {
		StringBuffer url = new StringBuffer("http://ws.portal.example/iMediaWS/LotteryResult.aspx");
		// For example, region 4 for the latest draw gives ?RegionID=4&day=0.
		url.append("?RegionID=").append(this.region);
		url.append("&day=").append(this.day);
		ListFetcher fetcher = new ListFetcher(url.toString(), 0, 20, "item", new String[] { "Prize", "Numbers" }, "unknown", 0);
		try {
			fetcher.fetch();
			Vector items = fetcher.getItems();
			int size = items.size();
			// With no rows the list keeps the placeholder and the screen is not activated.
			if (size > 0) {
				String[] prizes = new String[size];
				String[] numbers = new String[size];
				for (int i = 0; i < size; i++) {
					Vector row = (Vector) items.elementAt(i);
					prizes[i] = String.valueOf(row.elementAt(0));
					numbers[i] = String.valueOf(row.elementAt(1));
				}
				this.resultList.setDecodeTitles(true);
				this.resultList.setItemSubtitles(numbers);
				this.resultList.setItemTitles(prizes);
				super.activate();
			}
		} catch (Exception e) {
			DialogScreen dialog = new DialogScreen("Lỗi kết nối : " + e.getMessage(), (byte) 1);
			dialog.drawBackground();
			screenManager.show(this, dialog);
		} finally {
			this.loading = false;
			System.gc();
		}
	}

	public final void onUp() {
		this.resultList.moveSelection(-1);
	}

	public final void onDown() {
		this.resultList.moveSelection(1);
	}

	public final void onBack() {
		if (this.loading) {
			return;
		}
		this.resultList.stopMarquee();
		screenManager.back();
	}

	public final void paint(Graphics g) {
		super.drawBackground();
		drawTitle("Xổ số");
		g.setColor(0);
		g.fillRect(0, 20 + 1, screenWidth2, contentHeight);
		g.translate(0, 20);
		this.resultList.paint(g);
		g.translate(0, -20);
	}
}
