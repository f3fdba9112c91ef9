/*
 * Lists the provinces of one region that draw on a given day, fetched on a thread that the
 * constructor starts. run() fills provinceIds and the list's subtitles in the same order, so a
 * selected row maps straight to its id, and only then activates the screen. A failed fetch shows a
 * connection error dialog instead. Until the fetch ends, loading makes onSelect and onBack do
 * nothing. onSelect also waits for provinceIds, which stays null after a failed fetch or an empty
 * result.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The provinces of one region (5 Miền Trung, 6 Miền Nam) that draw on a day; day 0 is the latest
 * draw. Selecting a province opens its result.
 */
public final class ProvinceListScreen extends BaseScreen implements Runnable {
	/**
	 * Holds one placeholder row until run() replaces its subtitles with the province names.
	 */
	private ScrollList provinceList;
	private String[] provinceIds;
	private byte region;
	private int day;
	private boolean loading;

	public ProvinceListScreen(byte region) {
		this(region, 0);
	}

	public ProvinceListScreen(byte region, int day) {
		this.region = region;
		this.day = day;
		this.loading = true;
		this.provinceList = new ScrollList(new String[] { "Đang tải..." }, screenWidth2, contentHeight, false);
		// Any region other than 5 gets the second header.
		this.provinceList.setHeader(region == 5 ? "Miền Trung" : "Miền Nam");
		new Thread(this).start();
	}

	public final void run() {
		StringBuffer url = new StringBuffer("http://ws.portal.example/iMediaWS/GetListProvince.aspx");
		url.append("?RegionID=").append(this.region);
		url.append("&day=").append(this.day);
		ListFetcher fetcher = new ListFetcher(url.toString(), 0, 10, "item", new String[] { "ID", "Name" }, "unknown", 0);
		try {
			fetcher.fetch();
			Vector items = fetcher.getItems();
			int size = items.size();
			// With no rows the placeholder stays and the screen is not activated.
			if (size > 0) {
				String[] names = new String[size];
				this.provinceIds = new String[size];
				for (int i = 0; i < size; i++) {
					Vector row = (Vector) items.elementAt(i);
					this.provinceIds[i] = String.valueOf(row.elementAt(0));
					names[i] = String.valueOf(row.elementAt(1));
				}
				this.provinceList.setDecodeSubtitles(true);
				this.provinceList.setItemSubtitles(names);
				super.activate();
			}
		} catch (Exception e) {
			// The dialog goes over this screen through the screen manager, so closing it comes
			// back here.
			DialogScreen dialog = new DialogScreen("Lỗi kết nối : " + e.getMessage(), (byte) 1);
			dialog.drawBackground();
			screenManager.show(this, dialog);
		} finally {
			// Cleared on success and on failure alike, so select and back respond again after an
			// error.
			this.loading = false;
			System.gc();
		}
	}

	public final void onUp() {
		this.provinceList.moveSelection(-1);
	}

	public final void onDown() {
		this.provinceList.moveSelection(1);
	}

	public final void onSelect() {
		if (this.loading || this.provinceIds == null) {
			return;
		}
		this.provinceList.stopMarquee();
		// provinceIds and the list share one index, so row 2 opens the province whose id is
		// provinceIds[2], parsed as an integer.
		int province = Integer.parseInt(this.provinceIds[this.provinceList.getSelectedIndex()]);
		screenManager.show(this, new DailyResultScreen(province, this.day));
	}

	public final void onBack() {
		if (this.loading) {
			return;
		}
		this.provinceList.stopMarquee();
		screenManager.back();
	}

	public final void paint(Graphics g) {
		super.drawBackground();
		drawTitle("Xổ số");
		g.setColor(0);
		// The fill starts one pixel below the 20-pixel title; the translate lets the list draw
		// from its own origin and is undone so later drawing is not shifted.
		g.fillRect(0, 20 + 1, screenWidth2, contentHeight);
		g.translate(0, 20);
		this.provinceList.paint(g);
		g.translate(0, -20);
	}
}
