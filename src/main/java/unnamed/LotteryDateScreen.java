/*
 * Lets the user pick a lottery date on a calendar and opens RegionMenuScreen for it. Left and
 * right move the date by one day, up and down by a week. Fire or option checks the selected time
 * against now, using rules chosen by setting 3. The picker is laid out once, centred horizontally
 * and placed just above the bottom bar.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LotteryDateScreen extends BaseScreen {
	private Calendar datePicker;

	public LotteryDateScreen() {
		datePicker = null;

		datePicker = new Calendar(new Date());
		datePicker.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		datePicker.dayFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		datePicker.headerColor = 13421823;
		datePicker.highlightColor = 255;
		datePicker.textColor = 0xffffff;
		datePicker.layout();
		datePicker.setX(screenWidth - datePicker.width >> 1);
		// Places the picker's bottom edge 5 px above the bottom bar: y = screenHeight - 20 - 5 -
		// height.
		datePicker.setY(screenHeight - barHeight - 5 - datePicker.height);
	}

	public final void activate() {
		super.activate();
	}

	public final void onBack() {
		screenManager.back();
		datePicker = null;
	}

	public final void onDown() {
		datePicker.shiftDays(7);
	}

	public final void onPrev() {
		datePicker.shiftDays(-1);
	}

	public final void onNext() {
		datePicker.shiftDays(1);
	}

	public final void onUp() {
		datePicker.shiftDays(-7);
	}

	public final void onSelect() {
		Date currentDate = new Date();
		// elapsed is how long before now the selected time lies; it is negative for a future time.
		long elapsed = currentDate.getTime() - datePicker.getSelectedTime();
		RegionMenuScreen regionMenu = new RegionMenuScreen();
		if (settings.getInt(3) == 0) {
			// In mode 0 only times more than 24 h (86,400,000 ms) before now are accepted and
			// passed on with their day; anything later gets the error dialog.
			if (elapsed > 86400000L) {
				screenManager.show(this, regionMenu);
				regionMenu.setDay(datePicker.getSelectedDay());
			} else {
				DialogScreen dialogScreen = new DialogScreen("Yêu cầu không hợp lệ, vui lòng chọn ngày khác",
						(byte) 1);
				screenManager.show(this, dialogScreen);
			}
		}
		// In mode 1 any past time is accepted. Within the last 24 h it passes day 0, and older
		// times pass the selected day; a time not before now gets the dialog.
		if (settings.getInt(3) == 1) {
			if (elapsed > 0L) {
				if (elapsed < 86400000L) {
					screenManager.show(this, regionMenu);
					regionMenu.setDay(0);
				} else {
					screenManager.show(this, regionMenu);
					regionMenu.setDay(datePicker.getSelectedDay());
				}
			} else {
				DialogScreen dialogScreen = new DialogScreen("Yêu cầu không hợp lệ, vui lòng chọn ngày khác",
						(byte) 1);
				screenManager.show(this, dialogScreen);
			}
		}
	}

	public final void onOption() {
		onSelect();
	}

	public final void paint(Graphics g) {
		super.drawBackground();
		drawTitle("Xổ số");
		g.setColor(0);
		g.fillRect(0, 20 + 1, screenWidth2, contentHeight);
		Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(titleFont);
		g.setColor(0xffffff);
		g.drawString("Chọn ngày", (screenWidth - titleFont.stringWidth("Chọn ngày")) >> 1, barHeight + 5, Graphics.TOP | Graphics.LEFT);
		datePicker.paint(g);
	}

	public final void dispatchAction() {
		super.dispatchAction();
	}
}
