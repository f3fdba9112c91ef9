/*
 * Measures every cell once in the constructor to fix the column widths and offsets. paint then
 * draws only the rows that fit, starting from firstRow, with each cell clipped to its column.
 * scrollBy moves firstRow within range. The setters change only colors and alignment, never the
 * layout.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A table of text cells that scrolls by whole rows. Each column is as wide as its widest cell
 * needs, scaled so that the columns fill the table's width.
 */
public final class PriceChart
{
	private static final int RISE_COLOR = 0x00CC00;
	private static final int FALL_COLOR = 0xFF3333;

	private final Font font = AppContext.smallFont;
	private final String[][] rows;
	private final int width;
	private final int height;
	private final int rowHeight;
	private final int[] widths;
	private final int[] offsets;
	private int[] colors;
	private byte[] alignments;
	private boolean[] highlights;
	private int firstRow = 0;

	public PriceChart(String[][] rows, int width, int height)
	{
		this.rows = rows;
		this.width = width;
		this.height = height;
		this.rowHeight = font.getHeight() + 4;
		// The column count comes from the first row, so rows must hold at least one row, and every
		// row must have that many cells.
		int columns = rows[0].length;
		widths = new int[columns];
		offsets = new int[columns];
		int total = 0;
		for (int j = 0; j < columns; j++)
		{
			for (int i = 0; i < rows.length; i++)
				widths[j] = Math.max(widths[j], font.stringWidth(rows[i][j]) + 6);
			total += widths[j];
		}
		// Scale to the table width; the last column takes what rounding leaves.
		int x = 0;
		for (int j = 0; j < columns; j++)
		{
			offsets[j] = x;
			// Widths 40 and 60 (total 100) in a 150 px table become 60 and 90, and the last column
			// always reaches the right edge.
			widths[j] = j == columns - 1 ? width - x : widths[j] * width / total;
			x += widths[j];
		}
	}

	public final void setColors(int[] colors)
	{
		this.colors = colors;
	}

	/**
	 * 1 aligns a column's cells left, 2 right.
	 */
	public final void setAlignments(byte[] alignments)
	{
		this.alignments = alignments;
	}

	/**
	 * A highlighted column is drawn green when its value starts with "+", red when it starts with
	 * "-".
	 */
	public final void setHighlights(boolean[] highlights)
	{
		this.highlights = highlights;
	}

	/**
	 * These return the same arrays that paint uses, so a caller writing to them changes the
	 * layout.
	 */
	public final int[] columnWidths()
	{
		return widths;
	}

	public final int[] columnOffsets()
	{
		return offsets;
	}

	/**
	 * Moves the first shown row by the given number of rows, within the rows there are.
	 */
	public final void scrollBy(int rowCount)
	{
		// last is the highest first row that still fills the view. With 20 rows, a height of 100
		// px and 16 px rows, 6 rows show, so last is 14.
		int last = Math.max(0, rows.length - height / rowHeight);
		firstRow = Math.max(0, Math.min(last, firstRow + rowCount));
	}

	public final void paint(Graphics g)
	{
		g.setFont(font);
		int y = 0;
		// The loop stops at the first row that would not fit whole, so a partial row is never
		// drawn.
		for (int i = firstRow; i < rows.length && y + rowHeight <= height; i++)
		{
			for (int j = 0; j < widths.length; j++)
			{
				String text = rows[i][j];
				g.setColor(colorOf(j, text));
				g.setClip(offsets[j], y, widths[j], rowHeight);
				// An alignment other than 2, or no alignments at all, draws the text 3 px from the
				// column's left edge.
				int textX = alignments != null && alignments[j] == 2
						? offsets[j] + widths[j] - 3 - font.stringWidth(text)
						: offsets[j] + 3;
				g.drawString(text, textX, y + 2, Graphics.TOP | Graphics.LEFT);
			}
			// The clip is widened back to the whole table before the separator is drawn along the
			// row's last pixel line.
			g.setClip(0, 0, width, height);
			g.setColor(0x484848);
			g.drawLine(0, y + rowHeight - 1, width, y + rowHeight - 1);
			y += rowHeight;
		}
		g.setClip(0, 0, width, height);
	}

	private int colorOf(int column, String text)
	{
		// A highlight sign takes precedence over the column's color, and without colors the text
		// is white.
		if (highlights != null && highlights[column] && text.length() > 0)
		{
			char sign = text.charAt(0);
			if (sign == '-')
				return FALL_COLOR;
			if (sign == '+')
				return RISE_COLOR;
		}
		return colors != null ? colors[column] : 0xFFFFFF;
	}
}
