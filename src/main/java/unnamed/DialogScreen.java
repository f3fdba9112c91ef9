/*
 * Shows a modal dialog that is either a yes/no confirmation (type 0) or a one-button notice (type
 * 1), and routes the answer through AppContext.screenManager. onPrev and onNext toggle the
 * highlighted button of a confirmation, and select and option act on it, reaching the screen
 * beneath through getPrevious. paint draws a centred box with a gradient title strip and
 * word-wraps the message to the box width. It then draws the title and buttons for the type. The
 * static active flag is cleared whenever a selection is handled.
 */
package unnamed;

import com.vtc.imedia.IMedia;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DialogScreen extends BaseScreen
{
	private String message = null;
	// 0: yes/no confirmation, 1: notice
	private byte type = 0;
	/**
	 * Which confirmation button is highlighted; it starts true, so yes is the default.
	 */
	private boolean yesSelected;
	public static boolean active = false;
	/**
	 * Set by setExitMode. It makes a notice resume the previous screen on select, and makes back
	 * exit through IMedia.imd.exit instead of going back.
	 */
	private boolean exitMode;
	
	public DialogScreen(String message, byte type)
	{
		this.message = message;
		this.type = type;
		this.exitMode = false;
		this.yesSelected = true;		
	}

	public void activate()
	{
		super.activate();
	}	

	public void dispatchAction()
	{
		super.dispatchAction();
	}

	public void onPrev()
	{
		// A notice has a single button, so it ignores onPrev and onNext; with two buttons, both
		// directions simply toggle.
		if (type == 0)
		{
			if (yesSelected)
			{
				yesSelected = false;
			}
			else
			{
				yesSelected = true;
			}
		}
	}
	
	public void onNext()
	{
		if (type == 0)
		{
			if (yesSelected)
			{
				yesSelected = false;
			}
			else
			{
				yesSelected = true;
			}
		}
	}

	public void onSelect()
	{
		if (type == 0)
		{
			if (yesSelected)
			{
				// Yes tells the screen below the dialog to hide; the dialog itself is not popped
				// here.
				AppContext.screenManager.getPrevious().onHide();
			}
			else
			{
				// No drops the message and returns to the previous screen.
				message = null;
				AppContext.screenManager.back();
			}
		}
		else if (type == 1)
		{
			if (!exitMode)
				AppContext.screenManager.back();
			else
				AppContext.screenManager.getPrevious().onResume();
		}

		if (active)
			active = false;
	}
	
	public void setExitMode()
	{
		exitMode = true;
	}
	
	public void onOption()
	{
		onSelect();
	}

	public void onBack()
	{
		if (!exitMode)
			AppContext.screenManager.back();
		else
			IMedia.imd.exit();
	}

	private static void drawFrame(int x, int y, int width)
	{
		// The frame is two pixels taller than a small-font line. The second rounded rectangle sits
		// one pixel higher and one pixel larger, which thickens the outline.
		int height = smallFont.getHeight() + 2;
		graphics.drawRoundRect(x, y, width, height, 6, 6);
		graphics.drawRoundRect(x, y - 1, width + 1, height + 1, 6, 6);
	}

	public void paint(Graphics g)
	{
//		Hard coded stuff here
		int x, y, width, height;
		// The box spans the screen width less 8 and a third of the height plus 20, centred. For a
		// 176x208 screen: width 168, height 69 + 20 = 89, x = 4, y = (208 - 89) >> 1 = 59.
		width = screenWidth - 8;
		height = (screenHeight / 3) + 20;
		x = (screenWidth - width) >> 1;
		y = (screenHeight - height) >> 1;

		g.setColor(0x00000e1c);
		g.fillRect(x, y, width, height);
		g.setColor(0xFFFFFF);
		g.drawRect(x - 1, y - 1, width + 2, height + 2);
		
		g.setColor(0xFFFFFF);
		g.drawLine(x, y + 20, x + width, y + 20);

		// gradient strip at the top of the title bar
		int col = 0x008c8c;
		int gr = (col >> 8) & 0xFF;
		int b = col & 0xFF;
		// Draws ten one-pixel rows starting at (0, 140, 140), losing 10 green and 5 blue per row,
		// so the last row is (0, 50, 95).
		for (int i = y; i < y + 10; i++)
		{
			g.setColor(0, gr, b);
			g.fillRect(x, i, width, 1);
			gr -= 10;
			b -= 5;
		}
		g.setColor(0xFFFFFF);
		g.setFont(smallFont);
		if (message != null && !message.equals(""))
		{
			// wrap the message into lines that fit the dialog width
			String delim = " ";
			Vector pieces = new Vector();
			StringBuffer line = new StringBuffer();
			int start = 0;
			// A message without spaces becomes one token covering the whole string.
			int end = message.indexOf(delim);
			if (end == -1)
				end = message.length();
			int cumulative = 0;
			int space = smallFont.stringWidth(delim);
			while (end != -1) {
				String token = message.substring(start, end);

				int tokenWidth = smallFont.stringWidth(token);

				cumulative += tokenWidth;

				if (line.length() > 0) {
					cumulative += space;
				}

				if (line.length() <= 0 || cumulative <= width) {
					if (line.length() > 0) {
						line.append(delim);
					}

					line.append(token);
				} else {
					pieces.addElement(line.toString());
					line.setLength(0);
					line.append(token);
					cumulative = tokenWidth;
				}

				// The last token ends at the message length. Stopping here keeps the next start
				// from passing the end of the string, where substring would throw.
				if (end == message.length()) {
					break;
				}
				start = end + 1;
				end = message.indexOf(delim, start);

				if (end == -1) {
					end = message.length();
				}
			}

			if (line.length() > 0) {
				pieces.addElement(line.toString());
			}

			String[] text = new String[pieces.size()];

			pieces.copyInto(text);
			
			for (int i = 0; i < text.length; i++)
			{
				// Lines start 25 pixels below the box top, under the title bar, and are 15 pixels
				// apart.
				g.drawString(text[i],  x + 4, y + 25 + i * 15, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		switch (type)
		{
			case 1:
				g.setColor(0xFFFFFF);
				g.setFont(boldFont);
				g.drawString("Thông báo!", x + 4, y + 3, Graphics.TOP | Graphics.LEFT);				
				g.setFont(smallFont);
				g.drawString("Xác nhận", (x + width - boldFont.stringWidth("Xác nhận")) >> 1, y + height - smallFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);				
				g.drawString("Xác nhận", (x + width - boldFont.stringWidth("Xác nhận")) >> 1, y + height - 20, Graphics.TOP | Graphics.LEFT);
				break;
				
			case 0:
				// Both buttons share the width of the no label in the default font plus 2. Yes
				// sits 5 pixels from the left edge and no sits 5 pixels from the right, along the
				// bottom of the box.
				int buttonWidth = Font.getDefaultFont().stringWidth("Không") + 2;
				int okButtonLeft = x + 5;
				int cancelButtonLeft = x + width - 5 - buttonWidth;
				int buttonTop = y + height - smallFont.getHeight() - 2;
				String strYes = "Có";
				String strNo = "Không";
				g.setColor(0xFFFFFF);
				g.setFont(smallFont);
				g.drawString("Xác nhận", x + 4, y + 3, Graphics.TOP	| Graphics.LEFT);
				g.drawString(strYes, okButtonLeft + (buttonWidth - Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth(strYes)) / 2, buttonTop, Graphics.TOP | Graphics.LEFT);				
				g.drawString(strNo, cancelButtonLeft + (buttonWidth - Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth(strNo) >> 1), buttonTop, Graphics.TOP	| Graphics.LEFT);
				// The frame starts 2 pixels above the labels so that it encloses them.
				if (yesSelected)
				{
					drawFrame(okButtonLeft, buttonTop - 2, buttonWidth);
				}
				else
				{
					drawFrame(cancelButtonLeft, buttonTop - 2, buttonWidth);
				}				
				break;
		}
	}
}
