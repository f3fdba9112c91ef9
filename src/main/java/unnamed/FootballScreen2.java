/*
 * Shows a paged list of football leagues fetched over HTTP, with a page indicator under the list.
 * The constructor and each page change start run on a new worker thread. loading stays true from
 * startLoad until run's finally block, and back, paging, select and options are ignored until
 * then. run fills three parallel arrays from the rows' ID, Name and Code and shows the names; on
 * an exception it shows an error dialog. Selecting a league either sends an SMS with its code or
 * opens FootballResultScreen with its ID, depending on setting 3 read at construction.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FootballScreen2 extends BaseScreen implements Runnable {
	private ScrollList listMenu;
	private String[] leagueCodes;
	private String[] leagueIds;
	private int selectedIndex;
	private byte loader;
	private int pageSize;
	private int pageCount;
	private boolean isSendMode;
	private boolean loading;
	private Thread worker;

	public FootballScreen2() {
		listMenu = null;
		leagueCodes = null;
		leagueIds = null;
		selectedIndex = 0;
		loader = 10;
		pageSize = 0;
		pageCount = 0;
		loading = false;
		worker = null;

		listMenu = new ScrollList(new String[] { "Đang tải..." }, screenWidth, contentHeight, false);
		listMenu.setHeader("Kết quả hàng ngày");
		// A value of 0 for setting 3 selects SMS mode; any other value opens result screens
		// instead.
		isSendMode = settings.getInt(3) == 0;
		startLoad();
	}

	private void startLoad() {
		loading = true;
		if (worker != null) {
			worker = null;
			System.gc();
		}
		worker = new Thread(this);
		worker.start();
	}

    public final void activate() {
		super.activate();
	}

	public final void onBack() {
		// While loading, back is ignored, because run still writes to listMenu and the arrays that
		// this method clears.
		if (loading) {
			return;
		}
		if (worker != null) {
			worker = null;
			System.gc();
		}
		listMenu.stopMarquee();
		listMenu = null;
		leagueCodes = null;
		leagueIds = null;
		System.gc();
		screenManager.back();
	}

	public final void onDown() {
		listMenu.moveSelection(1);
	}

	public final void onPrev() {
		if (loading) {
			return;
		}
		if (selectedIndex > 0) {
			selectedIndex--;
		} else if (selectedIndex == 0 && pageCount > 0) {
			// Paging wraps at both ends, and each change starts a new fetch. Before a fetch has
			// succeeded there is no last page, and page 1 is fetched again.
			selectedIndex = pageCount - 1;
		}
		startLoad();
	}

	public final void onNext() {
		if (loading) {
			return;
		}
		// With pageCount 10, index 9 wraps to 0. While pageCount is still 0, neither branch
		// matches and the same page is fetched again.
		if (selectedIndex < pageCount - 1) {
			selectedIndex++;
		} else if (selectedIndex == pageCount - 1) {
			selectedIndex = 0;
		}
		startLoad();
	}

	public final void onSelect() {
		// No leagues while only the loading row is listed, after an empty or failed first fetch.
		if (loading || leagueCodes == null) {
			return;
		}
		if (isSendMode) {
			SmsCommand cmd = new SmsCommand((byte) 0);
			RingtoneService.getInstance().sendSms(cmd.getShortCode(), "5001",
					cmd.buildMessage(leagueCodes[listMenu.getSelectedIndex()], null));
		} else {
			// Opens the results for the chosen row's ID, which comes from column 0 of the fetched
			// rows.
			screenManager.show(this, new FootballResultScreen(leagueIds[listMenu.getSelectedIndex()]));
			listMenu.stopMarquee();
		}
	}

    public final void onUp() {
		listMenu.moveSelection(-1);
	}

    public final void dispatchAction() {
		super.dispatchAction();
	}

	public final void paint(Graphics g) {
		super.drawBackground();
		drawTitle("Bóng đá");
		g.setColor(0);
		g.fillRect(0, 20 + 1, screenWidth, contentHeight);
		// selectedIndex is 0-based but shown 1-based, so the third page reads "< 3/10 >".
		String s = "< " + (selectedIndex + 1) + "/" + pageCount + " >";
		Font f = smallFont;
		g.setColor(0xffffff);
		g.setFont(f);
		g.drawString(s, (screenWidth - f.stringWidth(s)) >> 1, screenHeight - 18, Graphics.TOP | Graphics.LEFT);
		g.translate(0, 20);
		if (listMenu != null) {
			listMenu.paint(g);
		}
		g.translate(0, -20);
	}

	public final void run() {
		StringBuffer url = new StringBuffer("http://feeds.example/iMediaWS/GetListLangues.aspx?page=");
		// The page parameter is 1-based.
		url.append(selectedIndex + 1);
		ListFetcher listFetcher = new ListFetcher(url.toString(), 0, loader, "league", new String[] { "ID",
				"Name", "Code" }, "unknown", 0);
		try {
			listFetcher.fetch();
			// pageCount is set to 10 once a fetch returns without throwing; it is not read from
			// the response.
			pageCount = 10;
			Vector items;
			int size;
			String[] names = null;
            // Columns follow the requested field order: 0 is ID, 1 is Name and 2 is Code.
            if ((size =
            (items = listFetcher.getItems()).size()) > 0) {
                names = new String[size];
                leagueCodes = new String[size];
                leagueIds = new String[size];
				for (int i = 0; i < size; i++) {
					Vector row = (Vector) items.elementAt(i);
					names[i] = String.valueOf(row.elementAt(1));
					leagueCodes[i] = String.valueOf(row.elementAt(2));
					leagueIds[i] = String.valueOf(row.elementAt(0));
				}
			}
			// An empty page leaves the arrays and the list as they were.
			if (names != null) {
				listMenu.setDecodeSubtitles(true);
				listMenu.setItemSubtitles(names);
				// Makes this screen current again and repaints it with the new rows.
				super.activate();
			}
		} catch (Exception e) {
			DialogScreen dialogScreen = new DialogScreen("Lỗi kết nối : " + e.getMessage(), (byte) 1);
			dialogScreen.drawBackground();
			screenManager.show(this, dialogScreen);
		} finally {
			// Runs on success and failure alike, which re-enables input.
			loading = false;
			System.gc();
		}
	}

	public final void onOption() {
		if (loading) {
			return;
		}
        String[] labels =
                new String[]{isSendMode ? "Gửi tin nhắn" : "Xem chi tiết", "Về menu chính"};
		menu = new SelectionMenu(labels);
		screenManager.show(this, menu);
		menu.activate();
	}

    public final void onMenuResult() {
		// Index 0 does the same as fire; index 1 returns to the main menu.
		switch (menu.getSelectedIndex()) {
		case 0:
			onSelect();
			break;
		case 1:
			screenManager.backToMainMenu();
			break;
		}
	}

}
