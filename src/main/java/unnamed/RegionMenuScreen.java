/*
 * Shows a fixed three-row list and, on selection, routes by the selected row and by integer
 * setting 3 from AppContext.settings. With setting 0 and no day set, it sends an SMS through
 * RingtoneService instead of opening a screen. Otherwise row 0 opens a DailyResultScreen and rows
 * 1 and 2 open a ProvinceListScreen, passing the day when setDay has been called. The options key
 * shows a two-entry SelectionMenu that onMenuResult reads back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RegionMenuScreen extends BaseScreen {
	private ScrollList regionList;
	private String[] regionNames;
	private boolean hasDate;
	private int day;
	private SelectionMenu optionsMenu;

	public RegionMenuScreen() {
		this.regionList = null;
		this.hasDate = false;
		this.regionNames = new String[3];
		this.regionNames[0] = "Mi\u1ec1n B\u1eafc";
		this.regionNames[1] = "Mi\u1ec1n Nam";
		this.regionNames[2] = "Mi\u1ec1n Trung";
		this.regionList = new ScrollList(this.regionNames, screenWidth2, contentHeight);
		this.regionList.setHeader("K\u1ebft qu\u1ea3 h\u00e0ng ng\u00e0y");
	}

	/**
	 * Call before onSelect for the day to be passed on; hasDate stays true until onBack clears it.
	 */
	public final void setDay(int i) {
		this.hasDate = true;
		this.day = i;
	}
	
	public final void dispatchAction() {
		super.dispatchAction();
	}
	
	public final void activate() {
		super.activate();
	}	
	
	public final void onSelect() {
		// Row index plus 4, so row 0 gives 4; only the first case uses it.
		int regionCode = this.regionList.getSelectedIndex() + 4;
		DailyResultScreen dailyScreen;
		switch (this.regionList.getSelectedIndex()) {
		case 0:
			// A setting other than 0 or 1 matches no branch, so selecting the row opens nothing.
			if (AppContext.settings.getInt(3) == 0) {
				if (!this.hasDate) {
					RingtoneService.getInstance().sendSms("8230", "5001", "MXSMB");
				} else {
					dailyScreen = new DailyResultScreen(regionCode, this.day);
					screenManager.show(this, dailyScreen);
				}
			} else if (AppContext.settings.getInt(3) == 1) {
				if (!this.hasDate) {
					dailyScreen = new DailyResultScreen(regionCode);
					screenManager.show(this, dailyScreen);
				} else {
					dailyScreen = new DailyResultScreen(regionCode, this.day);
					screenManager.show(this, dailyScreen);
				}
			}
			break;
		case 1:
			if (AppContext.settings.getInt(3) == 0) {
				if (!this.hasDate) {
					RingtoneService.getInstance().sendSms("8230", "5001", "MXSMN");
				} else {
					ProvinceListScreen provinceScreen = new ProvinceListScreen((byte) 6, this.day);
					screenManager.show(this, provinceScreen);
				}
			} else if (AppContext.settings.getInt(3) == 1) {
				if (!this.hasDate) {
					ProvinceListScreen provinceScreen = new ProvinceListScreen((byte) 6);
					screenManager.show(this, provinceScreen);
				} else {
					ProvinceListScreen provinceScreen = new ProvinceListScreen((byte) 6, this.day);
					screenManager.show(this, provinceScreen);
				}
			}
			break;
		case 2:
			if (AppContext.settings.getInt(3) == 0) {
				if (!this.hasDate) {
					RingtoneService.getInstance().sendSms("8230", "5001", "MXSMT");
				} else {
					ProvinceListScreen provinceScreen = new ProvinceListScreen((byte) 5, this.day);
					screenManager.show(this, provinceScreen);
				}
			}
			// A separate if rather than else if, with the same effect because the setting cannot
			// be both 0 and 1.
			if (AppContext.settings.getInt(3) == 1) {
				if (!this.hasDate) {
					ProvinceListScreen provinceScreen = new ProvinceListScreen((byte) 5);
					screenManager.show(this, provinceScreen);
				} else {
					ProvinceListScreen provinceScreen = new ProvinceListScreen((byte) 5, this.day);
					screenManager.show(this, provinceScreen);
				}
			}
			break;
		default:
			break;
		}
		// Runs after every selection, including the SMS path and the no-match case.
		this.regionList.stopMarquee();
	}

	public final void onUp() {
		this.regionList.moveSelection(-1);
	}

	public final void onDown() {
		this.regionList.moveSelection(1);
	}

	/**
	 * regionList is null after this, and paint and the key handlers dereference it, so this instance is
	 * not used again.
	 */
	public final void onBack() {
		screenManager.back();
		this.hasDate = false;
		this.regionList.stopMarquee();
		this.regionList = null;
	}
	
	public final void onMenuResult() {
		switch (this.optionsMenu.getSelectedIndex()) {
		case 0:
			onSelect();
			break;
		case 1:
			screenManager.backToMainMenu();
			// As in onBack the list is dropped, but hasDate is left as it was.
			this.regionList = null;
			break;
		}
	}
	
	public final void onOption() {
		String[] options = {"L\u1ef1a ch\u1ecdn", "Tr\u1edf l\u1ea1i menu"};
		this.optionsMenu = new SelectionMenu(options);
		screenManager.show(this, this.optionsMenu);
	}

	public final void paint(Graphics g) {
		super.drawBackground();
		g.setColor(0);
		g.fillRect(0, 21, screenWidth2, contentHeight);
		drawTitle("X\u1ed5 s\u1ed1");
		// The list draws 5 right and 30 down; the translation is undone so later drawing keeps the
		// original origin.
		g.translate(5, 30);
		this.regionList.paint(g);
		g.translate(-5, -30);
	}
}
