/*
 * Shows one page of a category's wallpapers, fetched on a thread, with previous and next keys
 * paging through them. Loading is lazy: activate starts a fetch only when no page is held and none
 * is running. startLoad clears the old page, so paint shows the loading text in the meantime.
 * run() fills names and urls in list order, so onSelect opens the selected image by its index. The
 * loading flag keeps paging, back and selection idle while a fetch runs.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The wallpapers of one category, one page at a time, optionally filtered by a keyword. The first
 * page loads when the screen is first shown, so a keyword set before that applies to it.
 */
public final class WallpaperListScreen extends BaseScreen implements Runnable
{
	private boolean loading;
	/**
	 * page is zero-based, and both the request and the footer use page + 1. pageCount stays 1
	 * until a fetch reports a total.
	 */
	private int page, pageSize, pageCount;
	private String categoryId, keyword;
	private ScrollList gallery;
	private String names[], urls[];

	public WallpaperListScreen(String categoryId)
	{
		this.categoryId = categoryId;
		page = 0;
		pageSize = 10;
		pageCount = 1;
		// Empty means no keyword filter.
		keyword = "";
		loading = false;
		gallery = null;
	}

	public final void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	private void startLoad()
	{
		// Set before the thread starts, so a second key press in the meantime cannot start a
		// second load.
		loading = true;
		// With gallery null, paint shows the loading text and up, down and select do nothing until
		// the new page arrives.
		gallery = null;
		names = null;
		urls = null;
		new Thread(this).start();
	}

	public final void run()
	{
		String url = "http://mobile.portal.example/iMediaWS/GetListWallPaper.aspx"
			+ "?page=" + (page + 1) + "&cateID=" + categoryId;
		// The encoded filter parameter is added only for a non-empty keyword.
		if (!keyword.equals(""))
			url += "&value=" + ListFetcher.encode(keyword);
		ListFetcher fetcher = new ListFetcher(url, 0, pageSize, "item", new String[] { "ID", "Name", "URL" }, "unknown", 0);
		try
		{
			fetcher.fetch();
			// The reported total becomes the page count, never below 1. With a total of 3, onNext
			// stops at page 2, the last one.
			pageCount = Math.max(1, fetcher.getTotal());
			Vector data = fetcher.getItems();
			int count = data.size();
			// An empty page leaves gallery null, so the loading text stays and the screen is not
			// activated again.
			if (count > 0)
			{
				names = new String[count];
				urls = new String[count];
				for (int i = 0; i < count; i++)
				{
					Vector e = (Vector) data.elementAt(i);
					names[i] = e.elementAt(1).toString();
					urls[i] = e.elementAt(2).toString();
				}
				gallery = new ScrollList(names, screenWidth, contentHeight - 1, true);
				// This goes to the base activate, not the override, so it cannot start another
				// load.
				super.activate();
			}
		}
		catch (Exception e)
		{
			DialogScreen dialog = new DialogScreen("Lỗi kết nối : " + e.getMessage(), (byte) 1);
			dialog.drawBackground();
			// gallery stays null, so the next activate of this screen starts the load again.
			AppContext.screenManager.show(this, dialog);
		}
		finally
		{
			// Cleared after a failure too, so paging and back respond again.
			loading = false;
			System.gc();
		}
	}

	public final void activate()
	{
		super.activate();
		if (gallery == null && !loading)
			startLoad();
	}

	public final void onBack()
	{
		if (loading) return;
		if (gallery != null)
			gallery.stopMarquee();
		// Without a page, returning to this screen through activate loads it again.
		gallery = null;
		BaseScreen.screenManager.back();
	}

	public final void onUp()
	{
		if (gallery != null)
			gallery.moveSelection(-1);
	}

	public final void onDown()
	{
		if (gallery != null)
			gallery.moveSelection(1);
	}

	public final void onPrev()
	{
		if (loading) return;
		// On the first page, previous does nothing.
		if (page > 0)
		{
			page--;
			startLoad();
		}
	}

	public final void onNext()
	{
		if (loading) return;
		if (page < pageCount - 1)
		{
			page++;
			startLoad();
		}
	}

	public final void onSelect()
	{
		if (loading || gallery == null) return;
		gallery.stopMarquee();
		int index = gallery.getSelectedIndex();
		// names, urls and the list share one index.
		AppContext.screenManager.show(this, new ImageViewerScreen(names[index], urls[index]));
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();
		// For example, the second of three pages reads "< 2/3 >", drawn 17 pixels above the bottom
		// of the screen.
		String str = "< " + (page + 1) + "/" + pageCount + " >";
		Font font = AppContext.smallFont;
		g.setFont(font);
		g.setColor(0xffffff);
		g.drawString(str, (screenWidth - font.stringWidth(str)) >> 1, AppContext.screenHeight - 17, 0);
		drawTitle("Hình ảnh");
		g.setColor(0);
		g.fillRect(0, 21, screenWidth, contentHeight - 1);
		// Shifts drawing below the 20-pixel title, and the shift is undone after the list or the
		// loading text is drawn.
		g.translate(0, 20);
		if (gallery != null)
			gallery.paint(g);
		else
		{
			g.setColor(0xffffff);
			g.drawString("Đang tải...", 5, 22, Graphics.TOP | Graphics.LEFT);
		}
		g.translate(0, -20);
	}
}
