/*
 * Edits four settings shown as rows: two path strings and two two-way choices, kept in
 * AppContext.settings. The constructor loads the stored values into the static values array, up
 * and down move a wrapping selection, prev and next flip the choice on rows 2 and 3, and select on
 * row 0 or 1 opens a FileBrowser on that path. paint picks up a new path from AppContext.title,
 * and onBack writes all four rows back before leaving the screen.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen2
  extends BaseScreen
{
	/**
	 * itemCount, visibleRows and stepSize drive the wrapping in onUp and onDown; with 4, 4 and 1
	 * every row shows at once.
	 */
	private static int itemCount = 4;

	private static int visibleRows = 4;

	private static int stepSize = 1;

    private static String[] labels = new String[itemCount];

    private static String[] values = new String[itemCount];

    private static String[] onOffOptions = new String[2];

    private static String[] paymentOptions = new String[2];

    /**
     * Static, so the selected row survives into later instances of the screen.
     */
    private static int selectedIndex = 0;
    
    public SettingsScreen2() {
        this.labels[0] = "\u0110\u01b0\u1eddng d\u1eabn l\u01b0u h\u00ecnh \u1ea3nh";
        this.labels[1] = "\u0110\u01b0\u1eddng d\u1eabn l\u01b0u nh\u1ea1c MP3";
        this.labels[2] = "Ch\u1ebf \u0111\u1ed9 c\u1eadp nh\u1eadt t\u1ef1 \u0111\u1ed9ng";
        this.labels[3] = "Ph\u01b0\u01a1ng th\u1ee9c thanh to\u00e1n";
        this.onOffOptions[0] = "B\u1eadt";
        this.onOffOptions[1] = "T\u1eaft";
        this.paymentOptions[0] = "Vcoin";
        this.paymentOptions[1] = "Tin nh\u1eafn SMS";
        // Settings 4 and 5 hold the path strings; 7 and 6 hold ints where 0 picks the first
        // option.
        this.values[0] = AppContext.settings.getString(4);
        this.values[1] = AppContext.settings.getString(5);
        if (AppContext.settings.getInt(7) == 0) {
            this.values[2] = this.onOffOptions[0];
        } else {
            this.values[2] = this.onOffOptions[1];
        }
        if (AppContext.settings.getInt(6) == 0) {
            this.values[3] = this.paymentOptions[0];
        } else {
            this.values[3] = this.paymentOptions[1];
        }
        // AppContext.title acts as a hand-off slot: it is set to " " here, and paint takes any
        // other value it later finds there.
        AppContext.title = " ";
	}

	public final void paint(Graphics g) {
		// When row 0 or 1 is selected and the slot holds something other than " ", that value
		// becomes the row's path and the slot is reset.
		if (selectedIndex == 0) {
			if (AppContext.title != " ") {
				this.values[0] = AppContext.title;
				AppContext.title = " ";
			}
		}
		if (selectedIndex == 1) {
			if (AppContext.title != " ") {
				this.values[1] = AppContext.title;
				AppContext.title = " ";
			}
		}
		// Rows are 48 px tall, starting 8 px below the top bar.
		int y_side = barHeight + 8;int h_grid = 48;
		int w_lb = screenWidth;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, screenWidth, screenHeight);
		super.drawBackground();
		g.setColor(0x000000);
		// barHeight + 1 << 1 is (barHeight + 1) * 2, so the black panel fills the space between
		// the top and bottom bars.
		g.fillRect(0, barHeight + 1, screenWidth, screenHeight - (barHeight + 1 << 1));
		drawTitle("Cài đặt tham số");
		for (int i = 0; i < visibleRows; i++) {
			//current selected
			if (selectedIndex == i) {
				graphics.setColor(49, 49, 49);
				graphics.fillRect(3, y_side - 5, w_lb - 6, h_grid);
			}
			g.setColor(0xFFFFFF);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.drawString(labels[i], 5, y_side, Graphics.TOP | Graphics.LEFT);
			// value box below the label
			int y_box = y_side + 18;
			int w_box = w_lb - 30;
			graphics.setColor(120, 120, 120);
			graphics.fillRect(15, y_box, w_box, 20);
			// Rows 0 and 1 show their path left-aligned; rows 2 and 3 show their option centred
			// between left and right arrows.
			if (i != 2 && i != 3) {
				if ((i == 0 || i == 1) && values[i] != null) {
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					graphics.setColor(0xFFFFFF);
					graphics.drawString(values[i], 20, y_side + 20, 0);
				}
			} else {
				graphics.setColor(49, 49, 49);
				graphics.drawLine(35, y_box, 35, y_box + 20);
				graphics.drawLine(w_box + 15 - 20, y_box + 20, w_box + 15 - 20, y_box);
				graphics.fillTriangle(30, y_box + 5, 30, y_box + 15, 20, y_box + 10);
				graphics.fillTriangle(w_box + 15 - 15, y_box + 5, w_box + 15 - 15, y_box + 15, w_box + 15 - 5, y_box + 10);
				Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				graphics.setFont(font);
				graphics.setColor(0xFFFFFF);
				// Centring: for screenWidth 240, w_box is 210, and a 50 px option is drawn at 15 +
				// (160 >> 1) = 95.
				graphics.drawString(values[i], 15 + ((w_box - font.stringWidth(values[i])) >> 1), y_side + 20, Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(49, 49, 49);
			g.drawLine(3, y_side + 43, w_lb - 6, y_side + 43);
			y_side += h_grid;
		}
	}
	
	public final void dispatchAction() {
		super.dispatchAction();
		
	}

	public final void onUp() {
        // Wraps from the top: from row 0 it goes to 0 + 1 * 3 = 3; otherwise it moves up one row.
        if (selectedIndex < stepSize) {
            selectedIndex += stepSize * (visibleRows - 1);
        } else {
            selectedIndex -= stepSize;
        }
	}

	public final void onDown() {
        // Wraps from the bottom: from row 3 it goes to 3 - 3 = 0; otherwise it moves down one row.
        if (selectedIndex < itemCount && selectedIndex >= stepSize * (visibleRows - 1)) {
            selectedIndex -= stepSize * (visibleRows - 1);
        } else {
            selectedIndex += stepSize;
        }
	}

	public final void onPrev() {
		// With only two options, prev and next both flip rows 2 and 3; other rows ignore them.
		if (selectedIndex == 2) {
			if (this.values[2] == this.onOffOptions[0]) {
				this.values[2] = this.onOffOptions[1];
			} else {
				this.values[2] = this.onOffOptions[0];
			}
        }
        if (selectedIndex == 3) {
			if (this.values[3] == this.paymentOptions[0]) {
				this.values[3] = this.paymentOptions[1];
			} else {
				this.values[3] = this.paymentOptions[0];
			}
        }
	}

	public final void onNext() {
        if (selectedIndex == 2) {
			if (this.values[2] == this.onOffOptions[0]) {
				this.values[2] = this.onOffOptions[1];
            } else {
				this.values[2] = this.onOffOptions[0];
			}
        }
        if (selectedIndex == 3) {
			if (this.values[3] == this.paymentOptions[0]) {
            	this.values[3] = this.paymentOptions[1];
            } else {
            	this.values[3] = this.paymentOptions[0];
            }
        }
	}

	public final void onSelect() {
        // Only rows 0 and 1 react, opening a FileBrowser on the current path.
        switch (selectedIndex) {
            case 0:
            	FileBrowser browser = new FileBrowser(values[0]);
            	AppContext.screenManager.show(this, browser);
                break;
            case 1:
            	browser = new FileBrowser(values[1]);
            	AppContext.screenManager.show(this, browser);
                break;
        }
	}

	public final void onOption() {
		
	}

	public final void onBack() {
        // Saves every row, changed or not, storing 0 for the first option and 1 for the second,
        // then returns to the previous screen.
        AppContext.settings.setString(4, this.values[0]);
        AppContext.settings.setString(5, this.values[1]);
        if (this.values[2] == this.onOffOptions[0]) {
            AppContext.settings.setInt(7, 0);
        } else {
            AppContext.settings.setInt(7, 1);
        }
        if (this.values[3] == this.paymentOptions[0]) {
            AppContext.settings.setInt(6, 0);
        } else {
            AppContext.settings.setInt(6, 1);
        }
        AppContext.screenManager.back();
	}
}
