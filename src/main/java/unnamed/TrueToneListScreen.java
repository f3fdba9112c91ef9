package unnamed;

import com.vtc.imedia.IMedia;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Shows one page of ringtones loaded on a background thread. While loading is true, the back,
 * paging, select and option handlers return at once.
 */
public final class TrueToneListScreen extends BaseScreen implements Runnable
{
	private int page;
	private int pageSize;
	private String keyword;
	private int resultCount;
	private int pageCount;
	private String categoryId;
	private ScrollList songList = null;	
	private String[] names = null;
	private String[] labels = null;
	private String[] previewUrls = null;
	private String[] urls = null;
	private String[] ids = null;	
	private ConfirmTextBox searchBox = null;
	private String requestUrl = null;
	private boolean loading;
	private Thread loaderThread = null;
	
	public TrueToneListScreen(String categoryId)
	{
		// Trimmed so the "-1" check in run matches even with surrounding spaces.
		this.categoryId = categoryId.trim();        
		this.page = 0;
		this.pageSize = 10;
		this.keyword = "";
		this.resultCount = 0;
		// pageCount stays at 10 and is never set from the response, so onNext stops at page index
		// 9. The first page loads when the screen is first shown, so that a keyword set before
		// that is part of its request.
		this.pageCount = 10;
	}
	
	/**
	 * loading is set before the thread starts, so user actions stay blocked until the finally
	 * block in run. The old page's list and arrays are dropped before the new page arrives.
	 */
	private void reload()
	{		
		loading = true;
		resultCount = 0;
		if (songList != null)
			songList.stopMarquee();
		songList = null;
		names = null;
		labels = null;
		previewUrls = null;
		urls = null;
		ids = null;
		loaderThread = null;
		System.gc();		
		loaderThread = new Thread(this);
		loaderThread.start();
	}
	
	public void run()
	{
		// "-1" means no category filter, so CateID is left out. The query page is 1-based: page 0
		// sends Page=1.
		if (categoryId.equals("-1")){
			requestUrl =  "http://wap.media.example/GetListTrueTone.aspx?Page=" + (page+1);
		}else{
			requestUrl =  "http://wap.media.example/GetListTrueTone.aspx?Page=" + (page+1) + "&CateID=" + categoryId;
		}
		// onFocusChanged turns spaces into underscores, and the rest is URL-encoded.
		if (!keyword.equals(""))
		{
			requestUrl = requestUrl + "&value=" + ListFetcher.encode(keyword);
		}
		String[] fields = { "ID", "NAME", "SUBJECT", "URL", "URL_PREVIEW" };
		String itemTag = "SONG";
		int keyIndex = 0;		
		ListFetcher fetcher = new ListFetcher(requestUrl, 0, pageSize, itemTag, fields, 
				"unknown", keyIndex);
		try
		{
			fetcher.fetch();
			Vector data = fetcher.getItems();
			resultCount = data.size();
			// With zero rows, the arrays stay null and paint shows the loading text, because it
			// checks resultCount.
			if (resultCount > 0)
				fillSongs(data);
		}
		catch (Exception e)
		{
			DialogScreen dialog = new DialogScreen("Lỗi kết nối : " + e.getMessage(), 
					(byte) 1);
			dialog.drawBackground();			
			AppContext.screenManager.show(this, dialog);
		}		
		finally
		{
			// Cleared in finally so the handlers unblock after a failed fetch too.
			loading = false;
			System.gc();
		}
	}
	
	/**
	 * parseRow stores values in the order the tags appear. These indexes (ID 0, NAME 1, SUBJECT 2,
	 * URL 3, URL_PREVIEW 4) hold only when each SONG lists its children in that order.
	 */
	private void fillSongs(Vector data)
	{
		Vector item = null;	
		int lenOfData = data.size();
		names = new String[lenOfData];
		labels = new String[lenOfData];
		previewUrls = new String[lenOfData];
		urls = new String[lenOfData];
		ids = new String[lenOfData];
		for (int i = 0; i < lenOfData; i++)
		{
			item = (Vector)data.elementAt(i);
			names[i] = item.elementAt(1).toString();				
			labels[i] = "3000 VND" + " - " + item.elementAt(2);
			previewUrls[i] = item.elementAt(4).toString();
			urls[i] = item.elementAt(3).toString();
			ids[i]  = item.elementAt(0).toString();
		}
		songList = new ScrollList(labels, screenWidth, 
				BaseScreen.contentHeight - 1, true);
		songList.setDecodeTitles(true);
		songList.setItemTitles(names);
		// Runs on the loader thread, once the list is built.
		super.activate();
	}	
	
	public void activate()
	{		
		super.activate();
		if (loaderThread == null)
			reload();
	}
	
	public void onBack()
	{		
		if (loading)
			return;
		loaderThread = null;
		names = null;
		labels = null;
		previewUrls = null;
		urls = null;
		ids = null;
		System.gc();
		AppContext.screenManager.back();
	}
	
	public void onUp()
	{
		// No list while a page loads, or after an empty or failed one.
		if (songList != null)
			songList.moveSelection(-1);
	}
	
	public void onDown()
	{
		if (songList != null)
			songList.moveSelection(1);
	}
	
	public void onPrev()
	{
		if (loading)
			return;
		if ((page > 0))
		{
			page--;			
			reload();			
		}
	}
	
	public void onNext()
	{
		if (loading)
			return;
		if ((page < pageCount - 1))
		{
			page++;			
			reload();			
		}
	}
	
	public void onSelect()
	{
		if (loading || songList == null)
			return;

		songList.stopMarquee();
		System.gc();
		PlayerScreen player = 
			new PlayerScreen(names, 
					previewUrls,
					songList.getSelectedIndex());
		
		AppContext.screenManager.show(this, player);
	}
	
	public void onOption()
	{
		if (loading)
			return;
		String[] menuItems = new String[] { "Nghe thử", "Tải về", "Tìm kiếm", "Về menu chính" };
		menu = new SelectionMenu(menuItems);
		AppContext.screenManager.show(this, menu);
		menu.activate();
	}
	
	public void paint(Graphics g)
	{
		super.drawBackground();		
		{
			// For example, page 0 gives "< 1/10 >".
			String pageText = "< " + (page + 1) + "/" + pageCount + " >";
			Font pageFont = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setFont(pageFont);			
			g.setColor(0xFFFFFF);
			int pageTextWidth = pageFont.stringWidth(pageText);			
			g.drawString(pageText, (screenWidth - pageTextWidth) >> 1,
					AppContext.screenHeight - 17, 0);
		}
		
		drawTitle("Nhạc chuông");
		g.setColor(0);
		g.fillRect(0, 21, screenWidth, BaseScreen.contentHeight);
		// The list draws 20 pixels down; this is undone after drawing.
		g.translate(0, 20);		
		// The loader counts the rows before it builds the list.
		if (resultCount > 0 && songList != null){
			songList.paint(g);
		}else{
			g.setColor(0xFFFFFF);
			g.drawString("Đang tải...", 5, 22, Graphics.TOP
					| Graphics.LEFT);
		}
		g.translate(0, -20);
	}
	
	public void onMenuResult()
	{
		// Listening and downloading need a song, which an empty or failed page does not have.
		if (songList == null && menu.getSelectedIndex() < 2)
			return;
		// Indexes the parallel arrays ids, urls and previewUrls.
		int currItemIndex = songList == null ? 0 : songList.getSelectedIndex();
		switch (menu.getSelectedIndex())
		{
			case 0: //Nghe thu
			System.gc();
			PlayerScreen player = 
				new PlayerScreen(names, 
						previewUrls,
						songList.getSelectedIndex());
			
			AppContext.screenManager.show(this, player);
			break;
			
			case 1: //tai ve
			{
				SettingsStore settings = BaseScreen.settings;
				// download method 0: order by SMS
				if (settings.getInt(3) == 0)
				{
					RingtoneService ringtoneService = RingtoneService.getInstance();
					ringtoneService.sendSms("8330", "5001", "MI" + " " + ids[currItemIndex]);
				}
				else
				{
					ResourceDownloader downloader = null;
					String[] urls = new String[1];
					// The song itself, not its preview clip.
					urls[0] = this.urls[currItemIndex];
					String[] savefiles = new String[1];
					// Save path is settings string 5 plus the text after the last '/' of the
					// song's URL. For example, ".../a/b.mp3" gives "b.mp3".
					savefiles[0] = BaseScreen.settings.getString(5)
					+ this.urls[currItemIndex].trim().substring(this.urls[currItemIndex].trim().lastIndexOf('/') + 1);						
					downloader = new ResourceDownloader(urls, savefiles, ResourceDownloader.modeSaveFile);
					// The download runs on its own thread, and the screen goes back without
					// waiting for it.
					new Thread(downloader).start();
					System.gc();
				}
				AppContext.screenManager.back();
			}
			break;
			
			case 2: //Tim kiem
			
			searchBox = 
				new ConfirmTextBox("Nhập chuỗi tìm kiếm", "", 100, TextField.ANY, this);
			AppContext.screenManager.show(this);
			IMedia.imd.mainDisplay.setCurrent(searchBox);
			break;
			
			case 3: //Ve menu chinh
			AppContext.screenManager.back();
			break;
		}
	}
	
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	/**
	 * Called when the search box closes. When focus is true, the text is trimmed and spaces become
	 * underscores, so "hello world" becomes "hello_world", and the search starts at its first page.
	 */
	public void onFocusChanged(boolean focus)
	{
		if (focus)
		{
			// Search
			keyword = searchBox.getString();
			keyword = keyword.trim();
			StringBuffer str = new StringBuffer();
		
			for(int i = 0; i < keyword.length(); ++i)
			{
				char ch = keyword.charAt(i);
			
				if (ch != ' ')
				{
					str.append(ch);
				}
				else
				{
					str.append('_');
				}
			}
		
			keyword = str.toString();
			page = 0;
		}
		
		if (searchBox != null)
		{
			searchBox = null;
		}
		
		IMedia.imd.mainDisplay.setCurrent(AppContext.canvas);
		AppContext.screenManager.back();
		// When focus is false, keyword keeps its earlier value, so an earlier non-empty keyword
		// still reloads.
		if (!keyword.equals(""))
		{
			reload();
		}		
	}
}
