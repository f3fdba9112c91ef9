/*
 * Shows two fixed choices in a ScrollList and pushes the matching screen when one is selected. The
 * list's marquee is stopped whether the screen is left by select or by back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Market information menu: exchange rates or stocks.
 */
public final class MarketInfoScreen extends BaseScreen
{
	private ScrollList choiceList = null;

	public MarketInfoScreen()
	{
		this.choiceList = new ScrollList(new String[] { "T\u1EF7 gi\u00E1", "Ch\u1EE9ng kho\u00E1n" }, BaseScreen.screenWidth2, BaseScreen.contentHeight, false);
	}

	public final void onSelect()
	{
		this.choiceList.stopMarquee();
		// The first entry opens MarketScreen. Any other index, which can only be the second entry,
		// opens RegionScreen.
		if (this.choiceList.getSelectedIndex() == 0)
			screenManager.show(this, new MarketScreen());
		else
			screenManager.show(this, new RegionScreen());
	}

	public final void onUp()
	{
		this.choiceList.moveSelection(-1);
	}

	public final void onDown()
	{
		this.choiceList.moveSelection(1);
	}

	public final void onBack()
	{
		screenManager.back();
		this.choiceList.stopMarquee();
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();
		g.setColor(0);
		g.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
		drawTitle("Th\u00F4ng tin th\u1ecb tr\u01b0\u1eddng");
		g.translate(0, 20);
		this.choiceList.paint(g);
		g.translate(0, -20);
	}
}
