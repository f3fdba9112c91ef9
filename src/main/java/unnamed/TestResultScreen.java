/*
 * Shows one text result fetched in the background. The constructor starts a thread that requests
 * up to ten items for contentType and value, puts the second field of the first item into an
 * ImageTextPanel and activates the screen. A failed request puts a notice dialog over this screen.
 * loading stays true until the thread ends, and back, option and menu handling wait for it. paint
 * shows a loading line until result is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TestResultScreen extends BaseScreen implements Runnable
{	
	private int contentType;
	private String value;	
	private ImageTextPanel list;
	private String result;
	private boolean loading = true;
	
	public TestResultScreen(int contentType, String value)
	{
		this.contentType = contentType;
		this.value = value;
		new Thread(this).start();
	}	
	
	public void run()
	{
		StringBuffer url = new StringBuffer();
		String itemTag = "item";		
		String[] fields = { "idbook", "content" };
		int keyIndex = 0;
		url.append("http://media.example/MBooks/FunyTest.aspx?type=4&contentype=");
		url.append(contentType);
		url.append("&val="+ value);
		ListFetcher fetcher = new ListFetcher(url.toString(), 0, 10, itemTag, fields, 
				"unknown", keyIndex);
		try
		{
			fetcher.fetch();
			Vector data = fetcher.getItems();

			// With no items, the screen is not activated and result stays null, so the loading
			// text remains.
			if (data.size() > 0)
			{
				fillResult(data);
				super.activate();
			}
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
			// Cleared on success and failure alike, so back works after an error.
			loading = false;
			System.gc();
		}		
	}

	private void fillResult(Vector data)
	{
		Vector item;		
		String content = "Kết quả";
		list = new ImageTextPanel(screenWidth2, contentHeight);
		if (data.size() > 0)
		{
			item = (Vector)data.elementAt(0);
			// Index 1 is the second field read in document order, which is the content when both
			// fields are present.
			result = item.elementAt(1).toString();
			list.setContent(content, result, null);
		}
	}
	
	public void onUp()
	{
		// No text while loading, or after an empty or failed fetch.
		if (list != null)
			list.scrollBack();
	}
	
	public void onDown()
	{
		if (list != null)
			list.scrollForward();
	}
	
	public void activate()
	{		
		super.activate();
	}
	
	public void dispatchAction()
	{
		super.dispatchAction();
	}
	
	public void onBack()
	{
		if (loading)
			return;
		list = null;
		value = null;
		result = null;
		System.gc();
		AppContext.screenManager.back();
	}
	
	public void paint(Graphics g)
	{
		super.drawBackground();		
		g.setColor(0);
		g.fillRect(0, 21, screenWidth, BaseScreen.contentHeight);
		drawTitle("Trắc nghiệm");		
		// Shifts the origin below the 21-pixel title bar. It is undone after painting so that
		// other drawing keeps screen coordinates.
		g.translate(0, 21);
		if (result != null){
			list.paint(g);
		}else{
			g.setColor(0, 0, 0);
			g
			.fillRect(0, 22, screenWidth2,
					contentHeight);
			g.setColor(0xFFFFFF);
			g.drawString("Đang tải...", 5, 22, Graphics.TOP
					| Graphics.LEFT);
		}
		g.translate(0, -21);
	}
	
	private SelectionMenu optionMenu;
	public void onOption()
	{
		if (loading)
			return;
		String[] menuItems = new String[] { "Trở lại menu" };
		optionMenu = new SelectionMenu(menuItems);
		AppContext.screenManager.show(this, optionMenu);
	}
	
	public void onMenuResult()
	{
		if (loading)
			return;
		if (optionMenu.getSelectedIndex() == 0)
		{
			AppContext.screenManager.backToMainMenu();
			list = null;			
		}
	}	
}
