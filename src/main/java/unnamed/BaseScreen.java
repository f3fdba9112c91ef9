/*
 * Base for the app's screens: it routes the pending key action to handlers that subclasses
 * override, and it paints the shared frame. activate makes the instance current in
 * SplashScreen.instance and asks the canvas to refresh. dispatchAction reads KeyMapper.action,
 * calls one handler and resets the action to 0, so each key press is handled once. drawBackground
 * paints the top and bottom gradient bars and two corner icons, and drawTitle centres white bold
 * text in the top bar; subclasses call both from their own paint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BaseScreen extends AppContext {
	private boolean showTopGradient = true;
	private boolean showBottomGradient = true;
	protected int panelWidth = screenWidth;
	public static int barHeight = 20;
	public static int screenWidth2 = screenWidth;
	/**
	 * Height left between the two bars, which is the area subclasses fill and translate their
	 * lists into.
	 */
	public static int contentHeight = screenHeight - 39;

	protected BaseScreen() {
	}

	public void activate() {
		SplashScreen.instance.current = this;
		canvas.refresh();
	}

	public void dispatchAction() {
		switch (KeyMapper.action) {
		case Canvas.UP:
			onUp();
			KeyMapper.action = 0;
			break;
		case Canvas.DOWN:
			onDown();
			KeyMapper.action = 0;
			break;
		case Canvas.LEFT:
			onPrev();
			KeyMapper.action = 0;
			break;
		case Canvas.RIGHT:
			onNext();
			KeyMapper.action = 0;
			break;
		case Canvas.FIRE:
			onSelect();
			KeyMapper.action = 0;
			break;
		// These two values are not Canvas game actions; they go to onBack and onOption.
		case 1048570:
			onBack();
			KeyMapper.action = 0;
			break;
		case 1048571:
			onOption();
			KeyMapper.action = 0;
			break;
		default:
			onUnknownAction();
			KeyMapper.action = 0;
		}
	}

	public void onOption() {
	}

	public void onUnknownAction() {
		System.out.println("sth wrong");
	}

	public void onResume() {
	}

	public void onFocusChanged(boolean flag) {
	}

	public void paint(Graphics g) {
		// drawBackground and drawTitle draw through the shared graphics field, so it is set before
		// them.
		graphics = g;
		drawBackground();
	}

	public void drawBackground() {				
		int r;
		int g;
		int b;
		if (showTopGradient) {
			r = 142;
			g = 142;
			b = 142;
			// Rows 0 to 10 fade from grey 142 down by 10 per row, reaching 42 at row 10. Rows 11
			// to 19 are near-black, and at y = 19 a dark line is drawn at y = barHeight.
			for (int y = 0; y <= barHeight; y++) {
				if (y <= barHeight / 2) {
					graphics.setColor(r, g, b);
					graphics.fillRect(0, y, panelWidth, 1);
					g -= 10;
					b -= 10;
					r -= 10;
				}
				if (y > barHeight / 2 && y < barHeight) {
					graphics.setColor(7, 7, 7);
					graphics.fillRect(0, y, panelWidth, 1);
				}
				if (y + 1 == barHeight) {
					graphics.setColor(40, 40, 40);
					graphics.drawLine(0, barHeight, screenWidth, barHeight);
				}
			}
		}
		if (showBottomGradient) {
			r = 142;
			g = 142;
			b = 142;
			// This mirrors the top bar. Rows screenHeight-20 to screenHeight-10 fade from 142 to
			// 42, and the rows below them are near-black.
			for (int y =  screenHeight - barHeight; y < screenHeight; y++) {
				if (y <= screenHeight - barHeight / 2 && y >=  screenHeight - barHeight) {
					graphics.setColor(r, g, b);
					graphics.fillRect(0, y, panelWidth, 1);
					g -= 10;
					b -= 10;
					r -= 10;
				}
				if (y > screenHeight - barHeight / 2) {
					graphics.setColor(7, 7, 7);
					graphics.fillRect(0, y, panelWidth, 1);
				}
			}
		}
		// With contentHeight = screenHeight - 39 and barHeight 20, the icons sit at screenHeight - 19.
		graphics.drawImage(menuImage, 5, barHeight + contentHeight, Graphics.TOP | Graphics.LEFT);
		// The second icon is right-aligned, with its right edge 5 px inside screenWidth2.
		graphics.drawImage(backgroundImage, screenWidth2 - backgroundImage.getWidth() - 5, barHeight + contentHeight, Graphics.TOP | Graphics.LEFT);
	}

	public void onUp()  {
	}

	public void onDown()  {
	}

	public void onPrev()  {
	}

	public void onNext()  {
	}

	public void onSelect()  {
	}

	public void onBack()  {
		screenManager.back();
	}

	public static void drawTitle(String title) {
		Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(titleFont);
		graphics.setColor(0xffffff);
		// Shifting right by 1 halves the spare width to centre the text, and y = 3 keeps it inside
		// the 20 px top bar.
		graphics.drawString(title,  (screenWidth - titleFont.stringWidth(title)) >> 1, 3, Graphics.TOP | Graphics.LEFT);
	}

	public void onMenuResult() {
	}

	public void onHide() {
	}
}
