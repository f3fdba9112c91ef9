/*
 * Lists two markets and opens a StockScreen with the chosen 0-based index. Options opens a
 * two-entry SelectionMenu whose result either repeats select or returns to the main menu. Back
 * stops the list's marquee and drops the list, names and menu before going back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RegionScreen extends BaseScreen {
	private ScrollList regionMenu;
	private String[] regionNames;
	private SelectionMenu regionOptions;

	public RegionScreen() {
		regionMenu = null;
		regionNames = null;
		regionOptions = null;

		regionNames = new String[2];
		regionNames[0] = "Hà Nội";
		regionNames[1] = "Hồ Chí Minh";
		regionMenu = new ScrollList(regionNames, screenWidth2, contentHeight, false);
	}

	public final void activate() {
		super.activate();
	}

	public final void dispatchAction() {
		super.dispatchAction();
	}

	public final void paint(Graphics g) {
		super.drawBackground();
		g.fillRect(0, 20 + 1, screenWidth, contentHeight);
		drawTitle("Thông tin thị trường");
		g.translate(0, 20);
		regionMenu.paint(g);
		g.translate(0, -20);
	}

	public final void onSelect() {
		int selected = regionMenu.getSelectedIndex();
		StockScreen stockScreen = new StockScreen(selected);
		screenManager.show(this, stockScreen);
		regionMenu.stopMarquee();
	}

	public final void onUp() {
		regionMenu.moveSelection(-1);
	}

	public final void onDown() {
		regionMenu.moveSelection(1);
	}

	public final void onBack() {
		if (regionMenu != null)
			regionMenu.stopMarquee();
		regionMenu = null;
		regionNames = null;
		regionOptions = null;
		System.gc();
		screenManager.back();
	}

	public final void onOption() {
		String[] names;
		names = new String[] { "Lựa chọn", "Trở lại menu" };
		regionOptions = new SelectionMenu(names);
		screenManager.show(this, regionOptions);
	}

	public final void onMenuResult() {
		// regionOptions is the menu built in onOption.
		switch (regionOptions.getSelectedIndex()) {
		case 0:
			onSelect();
			break;
		case 1:
			screenManager.backToMainMenu();
			// The list is dropped after going to the main menu; onBack checks it for null before
			// stopping its marquee.
			regionMenu = null;
			break;
		}
	}
}
