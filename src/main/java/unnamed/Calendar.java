/*
 * Draws a month grid for the date held in a java.util.Calendar and moves that date by whole days.
 * layout must run after the fonts are set and before paint, because paint uses the cell sizes and
 * the public width and height that layout computes. paint fills the title bar, then the weekday
 * names starting with Sunday, then the days of the month starting from the column of the 1st, and
 * highlights the selected day.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Month view date picker: a title with the month, a weekday row and six week rows. The selected
 * day moves with shiftDays, across month and year ends.
 */
public final class Calendar {
	private static final String[] WEEKDAYS = { "CN", "T2", "T3", "T4", "T5", "T6", "T7" };
	private static final long DAY = 86400000L;

	public Font titleFont = Font.getDefaultFont();
	public Font dayFont = Font.getDefaultFont();
	public int headerColor = 0xCCCCFF;
	public int highlightColor = 0x0000FF;
	public int textColor = 0xFFFFFF;
	public int width;
	public int height;

	private final java.util.Calendar selected = java.util.Calendar.getInstance();
	private int x;
	private int y;
	private int cellWidth;
	private int cellHeight;
	private int titleHeight;

	public Calendar(Date date) {
		selected.setTime(date);
	}

	/**
	 * Sizes the grid from the fonts: seven columns wide enough for "30" or a weekday name, and a
	 * title row, a weekday row and six week rows.
	 */
	public final void layout() {
		// Each cell gets 8 px of padding. For example, if "30" is 14 px wide, a cell is 22 px and
		// the grid is 154 px.
		cellWidth = Math.max(dayFont.stringWidth("30"), dayFont.stringWidth("T7")) + 8;
		cellHeight = dayFont.getHeight() + 4;
		titleHeight = titleFont.getHeight() + 4;
		width = cellWidth * 7;
		height = titleHeight + cellHeight * 7;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void shiftDays(int days) {
		// Moves by whole 24-hour steps from the current instant. A negative count moves back, and
		// month or year changes follow from the new time.
		selected.setTime(new Date(selected.getTime().getTime() + days * DAY));
	}

	public final long getSelectedTime() {
		return selected.getTime().getTime();
	}

	/**
	 * The selected date as yyyymmdd, e.g. 20240305 for 5 March 2024.
	 */
	public final int getSelectedDay() {
		return selected.get(java.util.Calendar.YEAR) * 10000 + (selected.get(java.util.Calendar.MONTH) + 1) * 100
				+ selected.get(java.util.Calendar.DAY_OF_MONTH);
	}

	public final void paint(Graphics g) {
		int day = selected.get(java.util.Calendar.DAY_OF_MONTH);
		int month = selected.get(java.util.Calendar.MONTH);
		int year = selected.get(java.util.Calendar.YEAR);

		g.setColor(headerColor);
		g.fillRect(x, y, width, titleHeight);
		g.setColor(0);
		g.setFont(titleFont);
		String title = "Th\u00e1ng " + (month + 1) + "/" + year;
		// The shift binds looser than the minus, so the title sits (width - titleWidth) / 2 in
		// from the left: 40 px for a 60 px title in a 140 px grid.
		g.drawString(title, x + (width - titleFont.stringWidth(title) >> 1), y + 2, Graphics.TOP | Graphics.LEFT);

		g.setFont(dayFont);
		int rowY = y + titleHeight;
		g.setColor(textColor);
		for (int i = 0; i < 7; i++) {
			g.drawString(WEEKDAYS[i], x + i * cellWidth + (cellWidth - dayFont.stringWidth(WEEKDAYS[i]) >> 1), rowY + 2, Graphics.TOP | Graphics.LEFT);
		}

		// The first row starts on the weekday of the 1st; Sunday is column 0.
		java.util.Calendar first = java.util.Calendar.getInstance();
		first.setTime(selected.getTime());
		first.set(java.util.Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a month starting on a Wednesday
		// puts day 1 in column 3, under T4.
		int column = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
		int days = daysInMonth(month, year);
		rowY += cellHeight;
		for (int d = 1; d <= days; d++) {
			int cellX = x + column * cellWidth;
			String text = String.valueOf(d);
			if (d == day) {
				g.setColor(highlightColor);
				g.fillRect(cellX, rowY, cellWidth, cellHeight);
			}
			g.setColor(textColor);
			g.drawString(text, cellX + (cellWidth - dayFont.stringWidth(text) >> 1), rowY + 2, Graphics.TOP | Graphics.LEFT);
			// After column 6 the next day wraps to column 0 of a new row. A 31-day month starting
			// on a Saturday uses all six rows.
			if (++column == 7) {
				column = 0;
				rowY += cellHeight;
			}
		}
	}

	/**
	 * month is 0-based as in java.util.Calendar: case 1 is February, and cases 3, 5, 8 and 10 are
	 * April, June, September and November. Leap years are divisible by 4 but not by 100, or by
	 * 400: 2024 and 2000 give 29, 1900 gives 28.
	 */
	private static int daysInMonth(int month, int year) {
		switch (month) {
		case 1:
			return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		case 3:
		case 5:
		case 8:
		case 10:
			return 30;
		default:
			return 31;
		}
	}
}
