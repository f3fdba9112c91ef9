/*
 * Shows one page of wallpaper categories fetched from a web service, with page switching, a search
 * box and a jump to the main menu. startLoad clears the list and runs run on a new thread, which
 * fetches the page, fills the id and title arrays through populate and builds the ScrollList that
 * paint draws. The loading flag makes back, paging and the menu return early until the thread
 * finishes, and selection also waits for a list. Choosing a row opens a WallpaperListScreen for
 * that row's id, and a confirmed search opens one with a keyword.
 */
package unnamed;

import com.vtc.imedia.IMedia;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class WallpaperScreen extends BaseScreen implements Runnable
{
	private boolean loading;
	/**
	 * page is zero-based; pageCount is fixed at 2, which bounds onNext.
	 */
	private int page, pageSize, pageCount, itemCount;
	private String keyword, url;
	private ScrollList gallery;
	private ConfirmTextBox searchBox;
	/**
	 * Parallel arrays: index 0 holds a fixed entry and fetched rows start at 1.
	 */
	private String titles[], ids[];

	public WallpaperScreen()
	{
		page = 0;
		pageSize = 10;
		keyword = "";
		searchBox = null;
		itemCount = 0;
        pageCount = 2;
		gallery = null;
		url = null;
		titles = null;
		ids = null;

        startLoad();
	}

    private void startLoad()
    {
		loading = true;
		itemCount = 0;
        gallery = null;
		titles = null;
		ids = null;
		System.gc();
        new Thread(this).start();
    }

	/**
	 * Requests page + 1, since the query counts pages from 1. A pending keyword is URL-encoded
	 * into the query and cleared, so the next load fetches the plain list.
	 */
	public final void run()
    {
		DialogScreen dialog;
		url = "http://mobile.portal.example/iMediaWS/GetListCateWallPaper.aspx"
			  + "?page=" + (page+1);
		if (! keyword.equals(""))
		{
			url += "&value="+ListFetcher.encode(keyword);
			keyword = "";
		}

		String[] fields = { "ID", "Name" };
		ListFetcher fetcher = new ListFetcher(
            url,
            0,
			pageSize,
            "Cate",
            fields,
			"unknown",
            0
		);
		try
		{
			Vector data;
			fetcher.fetch();
			data = fetcher.getItems();
			itemCount = data.size();
			// The data size is never negative, so the branch below always runs after a successful
			// fetch; 10 rows leave itemCount at 12.
			itemCount++;
			if (itemCount > 0)
			{
				itemCount++;
				populate(data);
			}
		}
		catch(Exception e)
		{
			// On any failure an error dialog is shown over this screen; gallery stays null, so
			// paint keeps showing the loading text.
			dialog = new DialogScreen("Lỗi kết nối : " + e.getMessage(), (byte) 1);
			dialog.drawBackground();
			AppContext.screenManager.show(this, dialog);
		}
		finally
		{
			// loading is cleared on success and on failure alike, which lets the keys act again.
			url = null;
			loading = false;
			System.gc();
		}
    }

	/**
	 * Copies each row's first field to ids and its second to titles, shifted by one so slot 0
	 * holds the fixed entry with id "0"; the list is then built from all titles and the screen
	 * activated.
	 */
	private void populate(Vector data)
    {
        int count = data.size();
        titles = new String[count+1];
		ids = new String[count+1];
		Vector e = null;

		for(int i=0; i<count; i++)
		{
			e = (Vector) data.elementAt(i);
			ids[i+1] = e.elementAt(0).toString();
			titles[i+1] = e.elementAt(1).toString();
		}
		ids[0] = "0";
		titles[0] = "Anh Hot";

		gallery = new ScrollList(titles, screenWidth, contentHeight-1, true);

		super.activate();
    }

	public final void activate()
	{
        super.activate();
	}

	public final void onBack()
	{
		// Ignored during a load; otherwise drops the page data before returning to the previous
		// screen.
		if (loading) return;
		gallery = null;
		titles = null;
		ids = null;
		keyword = null;
		searchBox = null;
		url = null;
		System.gc();

		BaseScreen.screenManager.back();
	}

	public final void onUp()
	{
		// No list while a page loads or after one failed.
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
		// Moves only within pages 0..pageCount - 1, and each move reloads the list.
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
		// The selected index maps straight into ids, so the first row opens id "0".
		WallpaperListScreen listScreen = new WallpaperListScreen(ids[index]);
		AppContext.screenManager.show(this, listScreen);
	}

	public final void onOption()
	{
		if (loading) return;
		String items[] = {"Tìm kiếm", "Về menu chính"};
		menu = new SelectionMenu(items);
		screenManager.show(this, menu);
		menu.activate();
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();

		// Paint pageinfo.
		String str = "< "+(page+1)+"/"+pageCount+" >";
		Font font = Font.getFont(
			Font.FACE_SYSTEM,
			Font.STYLE_PLAIN,
			Font.SIZE_SMALL
		);
		g.setFont(font);
		g.setColor(0xffffff);
		g.drawString(
			str,
			(screenWidth - font.stringWidth(str)) >> 1,
			AppContext.screenHeight - 17,
			0
		);

		drawTitle("Hình ảnh");

		g.setColor(0);
		g.fillRect(0, 21, screenWidth, contentHeight-1);

		g.translate(0, 20);

		// The loader counts the rows before it builds the list.
		if (itemCount > 0 && gallery != null)
			gallery.paint(g);
		else
		{
			g.setColor(0xffffff);
			g.drawString("Đang tải...", 5, 22, Graphics.TOP | Graphics.LEFT);
		}

		g.translate(0, -20);
    }

	public final void onMenuResult()
	{
		switch(menu.getSelectedIndex())
		{
			case 0:
				searchBox = new ConfirmTextBox(
					"Nhập chuỗi tìm kiếm",
					" ",
					100,
					TextField.ANY,
                    this
				);
				IMedia.imd.mainDisplay.setCurrent(searchBox);
                break;
			case 1:
				// Releases the page data before returning to the main menu, as onBack does.
				gallery = null;
				titles = null;
				ids = null;
				keyword = null;
				searchBox = null;
				url = null;
				System.gc();

				BaseScreen.screenManager.backToMainMenu();
				break;
		}
	}

	public final void onFocusChanged(boolean fromTextbox)
	{
		if (fromTextbox)
		{
			// Trimmed, then every inner space becomes an underscore, so "hoa hong" becomes
			// "hoa_hong".
			keyword = searchBox.getString().trim();
			StringBuffer buff = new StringBuffer();
			char b;
			for(int i=0; i<keyword.length(); i++)
			{
				if ((b = keyword.charAt(i)) != ' ')
					buff.append(b);
				else
					buff.append('_');
			}
			keyword = buff.toString();
		}

		if (searchBox != null)
			searchBox = null;

		// The canvas is shown again whether or not the text came from the box.
		IMedia.imd.mainDisplay.setCurrent(AppContext.canvas);

		if (! keyword.equals(""))
		{
			// A search opens the list screen with the fixed id "410" plus the keyword, not with
			// the selected category.
			WallpaperListScreen listScreen = new WallpaperListScreen("410");
			listScreen.setKeyword(keyword);
			AppContext.screenManager.show(this, listScreen);
			// Used once, so a later search box that is cancelled opens nothing.
			keyword = "";
		}
	}
}
