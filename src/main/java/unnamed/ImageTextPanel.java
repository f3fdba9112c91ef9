/*
 * Lays out and draws a scrollable panel. It has an optional word-wrapped bold title band on top,
 * then body text wrapped to the panel width, with an optional square thumbnail in the top-left
 * corner that the first five body lines flow beside. setContent must run before paint or
 * scrolling: it wraps the title, scales the image, wraps the body and derives the heights that
 * scrollBy and paint share. The image field must be set before the body is wrapped, because
 * wrapLines narrows the first five lines only when an image is present. scrollForward and
 * scrollBack move scrollOffset, which paint subtracts from every body y coordinate and uses to
 * place the scrollbar thumb.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageTextPanel
{
	private Font font;
	private String[] lines, textLines;
	private Image image;
	/**
	 * width and height are the panel size; viewHeight is the visible body height left after
	 * padding and, once setContent runs, after the title band.
	 */
	private short width, height, viewHeight;
	/**
	 * textWidth is the wrap width, thumbTop and thumbHeight place the scrollbar thumb, and
	 * scrollStep is the pixel distance of one scroll key press.
	 */
	private short textWidth, thumbTop, thumbHeight, scrollStep;
	private byte lineHeight, imageSize;
	/**
	 * scrollOffset, contentHeight and textHeight are in pixels; textHeight stays 0 until a title
	 * is set.
	 */
	private int textColor, scrollOffset, contentHeight, textHeight;
    private boolean decodeTitle;

    public ImageTextPanel(int width, int height)
    {
		textColor = 0xffffff;
		lines = null;
		textLines = null;
		image = null;

        this.width = (short) width;
        this.height = (short) height;
        // Leaves 16 pixels of the panel width for the left margin and the scrollbar column, so a
        // 176-pixel panel wraps at 160.
        textWidth = (short) (width - 2 - 10 - 4);
        viewHeight = (short) (height - 2 - 10);
		font = AppContext.smallFont;
		lineHeight = (byte) font.getHeight();
		// The thumbnail side spans five body lines plus their gaps and 8 pixels; with a 12-pixel
		// font it is 12*5 + 20 + 8 = 88.
		imageSize = (byte) ((lineHeight * 5) + (4 * 5) + 8);
    }

    public final void setDecodeTitle(boolean decode)
    {
        decodeTitle = decode;
    }

    public final void setContent(String title, String content, Image image)
    {
		Utf8Decoder decoder = new Utf8Decoder();

		if (title != null)
        {
            if (decodeTitle)
                title = decoder.decode(title, false);

            // Word-wrap the title with the bold font.
            Font titleFont = AppContext.boldFont;
            Vector titleVector = new Vector();
            StringBuffer titleLine = new StringBuffer();
            int titleStart = 0;
            int titleIndex;
            // A title with no space is one word covering the whole string; the index then equals
            // the length, which ends the loop after that word.
            if ((titleIndex = title.indexOf(' ')) == -1)
                titleIndex = title.length();
            int titleLineWidth = 0;
            int titleSpaceWidth = titleFont.charWidth(' ');
            while (titleIndex != -1)
            {
                String word = title.substring(titleStart, titleIndex);
                int wordWidth = titleFont.stringWidth(word);
                titleLineWidth += wordWidth;
                if (titleLine.length() > 0)
                    titleLineWidth += titleSpaceWidth;

                // A word moves to a new line only when the line already holds text, so a word
                // wider than textWidth still gets a line of its own, unbroken.
                if (titleLine.length() > 0 && titleLineWidth > textWidth)
                {
                    titleVector.addElement(titleLine.toString());
                    titleLine.setLength(0);
                    titleLine.append(word);
                    titleLineWidth = wordWidth;
                }
                else
                {
                    if (titleLine.length() > 0)
                        titleLine.append(' ');
                    titleLine.append(word);
                }

                if (titleIndex == title.length())
                    break;

                titleStart = titleIndex + 1;
                if ((titleIndex = title.indexOf(' ', titleStart)) == -1)
                    titleIndex = title.length();
            }
            titleVector.addElement(titleLine.toString());
            String[] wrapped = new String[titleVector.size()];
            titleVector.copyInto(wrapped);
		    textLines = wrapped;

            // Title band height is each line plus a 7-pixel gap between lines, 10 pixels of outer
            // padding and 2 more; two 12-pixel lines give 24 + 7 + 10 + 2 = 43.
            textHeight =
                (lineHeight * textLines.length) // text
                + (10) // first and last pad
                + (7 * (textLines.length - 1)) // 7 = padding between lines
                + ((2))
            ;
        }
		// A null image keeps whatever thumbnail was set before.
		if (image != null)
		{
			this.image = squareImage(image);
		}

		// Wrapped after the image is stored so wrapLines sees it and narrows the first five lines.
		lines = wrapLines(decoder.decode(content, false), font, textWidth);

		// One scroll step is a screen of rows less four, kept as whole rows: a 200-pixel content
		// area with 19-pixel rows gives 200/19 = 10, minus 4 is 6 rows, or 114 pixels.
		scrollStep = (short) ((byte) (BaseScreen.contentHeight / (7 + lineHeight)) - 4);
		scrollStep *= (7 + lineHeight);
		contentHeight = lines.length * (7 + lineHeight); // 7 = padding between lines
		// The title band is subtracted from the panel and view heights, so the clip and scrollbar
		// cover only the body below it.
		height -= textHeight;
		viewHeight -= textHeight;
		// Thumb length is the visible fraction of the view, capped at the full view; wrapLines
		// returns at least one line, so contentHeight is not zero here. A 200-pixel view over 800
		// pixels of text gives a 50-pixel thumb.
		thumbHeight = (short) Math.min(viewHeight, viewHeight * viewHeight / contentHeight);
		thumbTop = 0;
		scrollOffset = 0;
    }

	public final Image makeTextImage(String text)
	{
		return TextImageFactory.createTextImage(text, imageSize);
	}

	/**
	 * A null image is replaced by a generated placeholder text image, so the panel has a thumbnail
	 * afterwards either way; the splash screen is then repainted.
	 */
	public final void setImage(Image image)
	{
		if (image == null)
            this.image = squareImage(TextImageFactory.createTextImage("Lỗi tải ảnh", imageSize));
		else
			this.image = squareImage(image);
		SplashScreen.instance.refresh();
	}

	/**
	 * Scales in two passes of one-pixel strips using 16.16 fixed point. Each destination column,
	 * then each row, is clipped and the source is drawn shifted so that the sample at (i + 0.5) *
	 * step lands in it. For a 176-pixel-wide source and imageSize 88, step is 2 in fixed point and
	 * column i shows source column 2i + 1. The second pass samples rows of tmpImg with a step
	 * taken from the source height.
	 */
	private Image squareImage(Image original)
	{
		int imgWidth = original.getWidth();
		int imgHeight = original.getHeight();

		// Scale the width to imageSize.
		Image tmpImg = Image.createImage(imageSize, imageSize);
		Graphics g = tmpImg.getGraphics();
		int step = (imgWidth << 16) / imageSize;
		int skip = step >> 1; // centered scaling
		for(int i=0; i<imageSize; i++)
		{
			g.setClip(i, 0, 1, imageSize);
			g.drawImage(original, i - (skip >> 16), 0, Graphics.LEFT | Graphics.TOP);
			skip += step;
		}

		// Scale the height to imageSize.
		Image finalImg = Image.createImage(imageSize, imageSize);
		g = finalImg.getGraphics();
		step = (imgHeight << 16) / imageSize;
		skip = step >> 1;
		for(int i=0; i<imageSize; i++)
		{
			g.setClip(0, i, imageSize, 1);
			g.drawImage(tmpImg, 0, i - (skip >> 16), Graphics.LEFT | Graphics.TOP);
			skip += step;
		}

		return finalImg;
	}

	public final void scrollForward()
	{
		scrollBy(scrollStep);
	}

	public final void scrollBack()
	{
		scrollBy((short) -scrollStep);
	}

	/**
	 * Clamps the offset to 0..contentHeight - viewHeight, or to 0 when the text fits, then places
	 * the thumb proportionally: offset 300 in 800 pixels of text with a 200-pixel view puts
	 * thumbTop at 75.
	 */
	private void scrollBy(short value)
	{
		scrollOffset += value;
		if (scrollOffset < 0)
		{
			scrollOffset = 0;
		}
		else if (scrollOffset > (contentHeight - viewHeight))
		{
			scrollOffset = Math.max(0, (contentHeight - viewHeight));
		}
		thumbTop = (short) (((viewHeight) * scrollOffset / contentHeight));
	}

    /**
     * Draws the title band in the panel's own coordinates, then moves the origin 6 pixels right
     * and below the band so body lines and the thumb use body coordinates; the closing translate
     * undoes this and must mirror the first.
     */
    public final synchronized void paint(Graphics g)
    {
		if (textLines != null)
		{
			g.setClip(0, 0, width, textHeight);

			g.setColor(0);
			g.fillRect(0, 0, width, textHeight);

			g.setFont(AppContext.boldFont);
			short length = (short) textLines.length;
			// Title rows start 6 pixels down and step by line height plus 7, the spacing
			// textHeight was computed from.
			for(short i=0; i<length; i++)
			{
				g.setColor(textColor);
				g.drawString(
					textLines[i],
					0,
					6 + (i * (lineHeight + 7)), // 7 = padding between lines
					Graphics.TOP | Graphics.LEFT
				);
			}

			g.setColor(0x72cfff);
			// A one-pixel divider on the band's last row.
			g.fillRect(0, textHeight-1, width, 1);

			g.setColor(0xffffff);
			g.fillRect(
				1,
				textHeight,
				width-2,
				height-2
			);
		}

		g.translate(6, 6+textHeight);
		g.setClip(0, 0, textWidth, viewHeight);

		if (lines != null)
		{
			g.setColor(textColor);
			g.setFont(font);

			if (image != null)
				g.drawImage(image, 0, -scrollOffset, Graphics.LEFT | Graphics.TOP);

			short subWidth;
			short length = (short) lines.length;
			for(short i=0; i<length; i++)
			{
				subWidth = 0;
				if (image != null)
				{
					// The first five lines are shifted past the thumbnail by imageSize plus 11
					// pixels; wrapLines gave these same five lines the narrower width.
					if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4)
						subWidth = (short) (imageSize + 11);
				}

				g.drawString(
					lines[i],
					subWidth,
					(i * (lineHeight + 7)) - scrollOffset, // 7 = padding between lines
					Graphics.TOP | Graphics.LEFT
				);
			}
		}

		// The clip widens to the full panel width so the thumb, drawn right of textWidth, is not
		// cut off.
		g.setClip(0, 0, width, viewHeight);
		// The thumb appears only when the text is taller than the view.
		if (viewHeight < contentHeight)
		{
			g.setColor(0x72cfff);
			g.fillRect((textWidth) + 5, thumbTop, 4, thumbHeight);
		}

		g.translate(-6, -(6+textHeight));
    }

    /**
     * Splits text at single spaces and packs words greedily into lines no wider than width,
     * returning at least one line; an empty text gives one empty line. Consecutive spaces produce
     * empty words, kept as extra spaces.
     */
    private String[] wrapLines(String text, Font font, int width)
    {
		int start = 0;
		int index, subWidth, lastSubWidth;
        int lineWidth;
		int spaceWidth;
        Vector vector = new Vector();
        StringBuffer line = new StringBuffer();
        if ((index = text.indexOf(' ')) == -1)
            index = text.length();
        lineWidth = subWidth = lastSubWidth = 0;
        spaceWidth = font.charWidth(' ');
        String subLine = null;
		int realWidth = width;
        while (index != -1)
        {
			// While fewer than five lines exist and a thumbnail is set, the limit shrinks by
			// imageSize plus 10 so those lines fit beside the image.
			if (image != null &&
				(
				 (vector.size() == 0) ||
				 (vector.size() == 1) ||
				 (vector.size() == 2) ||
				 (vector.size() == 3) ||
				 (vector.size() == 4)
				)
			)
			{
				width = realWidth - imageSize - (6 + 4); // padding and scrollbar width
			}
			else
			{
				width = realWidth;
			}

            subLine = text.substring(start, index);
            // Each piece before a '~' ends a line. A blank piece flushes the current line, so '~~'
            // yields an empty line; otherwise the piece is appended after a space and flushed, or,
            // when it would overflow, the current line is flushed and the piece is added as a line
            // by itself. The text after the last '~' then starts a fresh line.
            if (subLine.indexOf('~') != -1)
            {
				int subStart = 0;
                int subIndex = 0;
                while (subIndex != -1)
                {
                    if ((subIndex = subLine.indexOf('~', subStart)) != -1)
                    {
                        Object subText = subLine.substring(subStart, subIndex);
                        lineWidth += font.stringWidth(subText.toString());
                        if (line.length() > 0)
                            lineWidth += spaceWidth;
                        if ( subText != null && subText.equals("") == true
                             || subText.toString().trim() == ""
                             || subText.toString().trim().length() == 0
                           )
                        {
                            vector.addElement(line.toString());
                            line.setLength(0);
                        }
                        else
                        {
                            if (line.length() > 0 && lineWidth > width)
                            {
                                line.append(' ');
                                vector.addElement(line.toString());
                                vector.addElement(subText);
                                line.setLength(0);
                            }
                            else
                            {
                                line.append(' ');
                                line.append(subText);
                                vector.addElement(line.toString());
                                line.setLength(0);
                            }
                        }
                        subStart = subIndex + 1;
                    }
                    else
                    {
                        subLine = subLine.substring(subStart, subLine.length());
                        // The line is emptied below, so the segment's width is added only once,
                        // after the loop.
                        lineWidth = 0;
                    }
                }
				// subStart plus the remainder's length equals the word's original length, so index
				// still points at the space that ends this word.
				index = start + subStart + subLine.length();
				line.setLength(0);
            }
            subWidth = font.stringWidth(subLine);
			lastSubWidth = subWidth;

            lineWidth += subWidth;
            if (line.length() > 0)
                lineWidth += spaceWidth;

            // On overflow the finished line is stored and the word starts the next one, whose
            // width restarts at that word's width.
            if (line.length() > 0 && lineWidth > width)
            {
                vector.addElement(line.toString());
                line.setLength(0);
                line.append(subLine);
                lineWidth = lastSubWidth;
            }
            else
            {
                if (line.length() > 0)
                    line.append(' ');
                line.append(subLine);
            }

            // The last word has been placed; the trailing line is stored after the loop.
            if (index == text.length())
                break;

			start = index + 1;
            if ((index = text.indexOf(' ', start)) == -1)
                index = text.length();
        }
        vector.addElement(line.toString());
        String lines[] = new String[vector.size()];
        vector.copyInto(lines);
        return lines;
    }
}
