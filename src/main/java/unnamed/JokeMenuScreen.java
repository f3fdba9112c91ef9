/*
 * Lists four joke categories in a ScrollList. Selecting one, directly or through the option menu's
 * first item, opens a JokeListScreen for that category. The menu's second item returns to the main
 * menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class JokeMenuScreen extends BaseScreen
{
	private ScrollList categoryList = null;
	/**
	 * One-based: list row 0 gives type 1 and row 3 gives type 4.
	 */
	private byte selectedType = 0;
	private SelectionMenu actionMenu;

	public JokeMenuScreen()
	{
		this.categoryList = new ScrollList(new String[] { "Truy\u1EC7n c\u01B0\u1EDDi d\u00E2n gian", "Truy\u1EC7n c\u01B0\u1EDDi tr\u1EBB em", "Truy\u1EC7n c\u01B0\u1EDDi ng\u01B0\u1EDDi l\u1EDBn", "Truy\u1EC7n c\u01B0\u1EDDi th\u1EBF gi\u1EDBi" }, BaseScreen.screenWidth2, BaseScreen.contentHeight, false);
	}

	public final void dispatchAction()
	{
		super.dispatchAction();
	}

	public final void activate()
	{
		super.activate();
	}

	public final void onSelect()
	{
		this.selectedType = (byte)(this.categoryList.getSelectedIndex() + 1);
		JokeListScreen listScreen = new JokeListScreen(this.selectedType);
		screenManager.show(this, listScreen);
		// The marquee is stopped after the list screen has been pushed.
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
		this.categoryList = null;
	}

	/**
	 * A two-item menu; onMenuResult reads the chosen index.
	 */
	public final void onOption()
	{
		String[] items = { "Chi ti\u1EBFt", "Tr\u1EDF l\u1EA1i" };
		this.actionMenu = new SelectionMenu(items);
		screenManager.show(this, this.actionMenu);
	}

	/**
	 * Item 0 behaves like onSelect; item 1 jumps to the main menu and drops the list.
	 */
	public final void onMenuResult()
	{
		switch (this.actionMenu.getSelectedIndex()) {
		case 0:
			onSelect();
			break;
		case 1:
			screenManager.backToMainMenu();
			this.categoryList = null;
		}
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();
		g.setColor(0);
		g.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
		drawTitle("Truy\u1EC7n c\u01B0\u1EDDi");
		// Draws the list below the 20 px title bar and restores the origin afterwards.
		g.translate(0, 20);
		this.categoryList.paint(g);
		g.translate(0, -20);
	}
}
