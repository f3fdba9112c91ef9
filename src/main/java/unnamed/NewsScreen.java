/*
 * Shows the five fixed category names in a ScrollList. Selecting one opens a NewsListScreen with
 * the category's id and name, and both select and back stop the list's marquee.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Lists the news categories and opens NewsListScreen for the chosen one.
 */
public final class NewsScreen extends BaseScreen
{
	private static final String[] names = { "Th\u1EDDi s\u1EF1", "Th\u1EC3 thao", "Kinh t\u1EBF", "Gi\u1EA3i tr\u00ED", "C\u00F4ng ngh\u1EC7" };
	private ScrollList categoryList = null;

	public NewsScreen()
	{
		this.categoryList = new ScrollList(names, BaseScreen.screenWidth2, BaseScreen.contentHeight, false);
	}

	public final void onSelect()
	{
		// Category ids are 1-based: the first category sends 1.
		int index = this.categoryList.getSelectedIndex();
		screenManager.show(this, new NewsListScreen(index + 1, names[index]));
		this.categoryList.stopMarquee();
	}

	public final void onUp()
	{
		this.categoryList.moveSelection(-1);
	}

	public final void onDown()
	{
		this.categoryList.moveSelection(1);
	}

	public final void onBack()
	{
		screenManager.back();
		this.categoryList.stopMarquee();
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();
		g.setColor(0);
		g.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
		drawTitle("Tin t\u1EE9c");
		g.translate(0, 20);
		this.categoryList.paint(g);
		g.translate(0, -20);
	}
}
