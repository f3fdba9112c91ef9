package unnamed;

import com.vtc.imedia.IMedia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Lists game categories one page at a time, fetched on a background thread. Every handler that
 * reads the lists returns early while loading is true.
 */
public final class GameCategoryScreen extends BaseScreen implements Runnable {
	private ScrollList categoryList;
	private String[] categoryIds;
	private String[] categoryNames;
	private int page;
	private String searchText;
	private ConfirmTextBox searchBox;
	private Thread loader;
	private boolean loading;

	public GameCategoryScreen() {
		this.categoryList = null;
		this.categoryIds = null;
		this.categoryNames = null;
		this.searchBox = null;
		startLoad();
	}

	/**
	 * A one-row placeholder list is installed before the thread starts, so paint and the key
	 * handlers always have a list, and the old page's categories are dropped with the old list.
	 * loading stays true until the finally block in run clears it.
	 */
	private void startLoad() {
		this.loading = true;
		this.categoryList = new ScrollList(new String[]{"Đang tải..."}, screenWidth, BaseScreen.contentHeight, false);
		this.categoryIds = null;
		this.categoryNames = null;
		if (this.loader != null) {
			this.loader = null;
			System.gc();
		}
		this.loader = new Thread(this);
		this.loader.start();
	}

	public final void activate() {
		super.activate();
	}

	public final void onBack() {
		// Back is refused during a load so the thread cannot write into the fields cleared below.
		if (this.loading) {
			return;
		}
		if (this.loader != null) {
			this.loader = null;
		}
		if (this.categoryList != null) {
			this.categoryList.stopMarquee();
		}
		this.categoryList = null;
		this.categoryIds = null;
		this.categoryNames = null;
		System.gc();
		BaseScreen.screenManager.back();
	}

	public final void onDown() {
		this.categoryList.moveSelection(1);
	}

	public final void onUp() {
		this.categoryList.moveSelection(-1);
	}

	public final void onPrev() {
		if (this.loading) {
			return;
		}
		if (this.page > 0) {
			this.page--;
			startLoad();
		}
	}

	public final void onNext() {
		if (this.loading) {
			return;
		}
		// A full page of ten, after "Game Hot", may have more categories after it.
		if (this.categoryIds != null && this.categoryIds.length > 10) {
			this.page++;
			startLoad();
		}
	}

	public final void onSelect() {
		// Nothing to open while only the loading row is listed, after an empty or failed fetch.
		if (this.loading || this.categoryNames == null) {
			return;
		}
		// Both arrays are indexed by the list selection, so they must keep the same order and
		// length as the subtitles set in run.
		AppContext.screenManager.show(this, new GameListScreen(this.categoryNames[this.categoryList.getSelectedIndex()], this.categoryIds[this.categoryList.getSelectedIndex()]));
		this.categoryList.stopMarquee();
	}

	public final void paint(Graphics g) {
		// The title bar takes the top 21 pixels, so the list is drawn shifted down by 21. The
		// shift is undone after the list is painted.
		g.fillRect(0, 21, screenWidth, BaseScreen.contentHeight);
		drawTitle("Trò chơi");
		g.translate(0, 21);
		if (this.categoryList != null) {
			this.categoryList.paint(g);
		}
		g.translate(0, -21);
	}

	public final void run() {
		StringBuffer urlBuffer = new StringBuffer("http://media.example/iMediaWS/ListCateJavaGame.aspx");
		// Requests 10 rows starting at page * 10, so page 2 starts at row 20.
		ListFetcher fetcher = new ListFetcher(urlBuffer.toString(), this.page * 10, 10, "Cate", new String[]{"ID", "Name"}, "unknown", 0);
		try {
			fetcher.fetch();
			Vector items;
			int i = (items = fetcher.getItems()).size();
			// On an empty result the arrays stay null and the placeholder row stays visible.
			if (i > 0) {
				// entry 0 is the fixed "Game Hot" category, fetched ones follow
				this.categoryIds = new String[i + 1];
				this.categoryNames = new String[i + 1];
				this.categoryIds[0] = "0";
				this.categoryNames[0] = "Game Hot";
				for (int k = 0; k < i; k++) {
					Vector item = (Vector) items.elementAt(k);
					this.categoryIds[k + 1] = item.elementAt(0).toString();
					this.categoryNames[k + 1] = item.elementAt(1).toString();
				}
			}
			if (this.categoryNames != null) {
				this.categoryList.setDecodeSubtitles(true);
				this.categoryList.setItemSubtitles(this.categoryNames);
				super.activate();
			}
		} catch (Exception e) {
			DialogScreen d = new DialogScreen(new StringBuffer().append("Lỗi kết nối : ").append(e.getMessage()).toString(), (byte) 1);
			d.drawBackground();
			AppContext.screenManager.show(this, d);
		} finally {
			// Cleared on success and on failure alike, so the handlers respond again either way.
			this.loading = false;
			System.gc();
		}
	}
	
	public final void onOption() {
		if (this.loading) {
			return;
		}
		this.menu = new SelectionMenu(new String[] {"Chọn", "Tìm kiếm", "Về menu chính"});
		BaseScreen.screenManager.show(this, this.menu);
		this.menu.activate();
	}
	
	public final void onMenuResult() {
		switch (this.menu.getSelectedIndex()) {
		case 0:
			onSelect();
			break;
		case 1:
			this.searchBox = new ConfirmTextBox("Nhập chuỗi tìm kiếm", " ", 100, TextField.ANY, this);
			IMedia.imd.mainDisplay.setCurrent(this.searchBox);
			break;
		case 2:
			this.categoryList.stopMarquee();
			this.categoryList = null;
			this.categoryIds = null;
			this.categoryNames = null;
			this.loader = null;
			System.gc();
			AppContext.screenManager.backToMainMenu();
			break;
		}
	}
	
	public final void onFocusChanged(boolean focusGained) {
		if (focusGained) {
			// Trimming happens before the replacement, so " a b " becomes "a_b" with no leading or
			// trailing underscores.
			this.searchText = this.searchBox.getString().trim();
			// spaces are sent as underscores
			StringBuffer replaced = new StringBuffer();
			for (int i = 0; i < this.searchText.length(); i++) {
				char c = this.searchText.charAt(i);
				if (c != ' ') {
					replaced.append(c);
				} else {
					replaced.append('_');
				}
			}
			this.searchText = replaced.toString();
		}
		if (this.searchBox != null) {
			this.searchBox = null;
		}
		IMedia.imd.mainDisplay.setCurrent(AppContext.canvas);
		// An empty query pushes nothing and only returns to the canvas.
		if (this.searchText != null && !this.searchText.equals("")) {
			GameListScreen g = new GameListScreen("Kết quả tìm kiếm", "719");
			g.setSearchTerm(this.searchText);
			AppContext.screenManager.show(this, g);
			// Used once, so a later search box that is cancelled opens nothing.
			this.searchText = "";
		}
	}
}
