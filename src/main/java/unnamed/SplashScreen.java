/*
 * The application's single full-screen canvas, reached through the static instance. The static
 * current holds the screen that receives keys and paint calls. While current is null it draws a
 * progress bar driven by setProgress; after that it paints current, and for a menu or dialog it
 * first paints the screen beneath it from the screen history. A thread started in the constructor
 * repaints on a fixed delay until a newer SplashScreen takes instance.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The one canvas of the application. It shows the start-up progress until a screen is current,
 * then paints the current screen, and hands every key to it through KeyMapper. A thread repaints
 * it every refreshDelay milliseconds.
 */
public final class SplashScreen extends Canvas implements Runnable {
	public static SplashScreen instance = null;
	public static BaseScreen current = null;
	public Graphics graphics = null;

	private byte progress = 0;
	private byte refreshDelay = 100;

	public SplashScreen() {
		instance = this;
		// Reset so that a new start shows the progress bar until a screen is set.
		current = null;
		setFullScreenMode(true);
		new Thread(this).start();
	}

	public final void setProgress(byte progress) {
		this.progress = progress;
		refresh();
		// Forces the pending paint to run now, so each progress step appears even while start-up
		// work keeps the caller busy.
		serviceRepaints();
	}

	public final void setRefreshDelay(byte delay) {
		refreshDelay = delay;
	}

	public final void refresh() {
		repaint();
	}

	/**
	 * Repaints until another canvas replaces this one, at the next start of the application.
	 */
	public final void run() {
		// Each new canvas overwrites instance, so an older canvas's loop ends at its next check.
		while (instance == this) {
			refresh();
			try {
				Thread.sleep(refreshDelay);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		// Read once into a local, so a switch of screens on another thread cannot split one key
		// between two screens.
		BaseScreen screen = current;
		if (screen == null)
			return;
		try {
			KeyMapper.handleKey(keyCode, this);
			// KeyMapper turns the key code into an action and the screen then carries it out. An
			// exception from either is printed, and the canvas still repaints.
			screen.dispatchAction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		refresh();
	}

	protected final void paint(Graphics g) {
		graphics = g;
		AppContext.graphics = g;
		// Clears any translation and clip left from earlier drawing, so each screen starts at the
		// top-left corner with the whole canvas.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, getWidth(), getHeight());
		BaseScreen screen = current;
		if (screen == null) {
			paintProgress(g);
			return;
		}
		// A menu or a dialog paints only its box, over the screen that opened it.
		if (screen instanceof SelectionMenu || screen instanceof DialogScreen) {
			BaseScreen under = AppContext.screenManager.getPrevious();
			if (under != null)
				under.paint(g);
			// Cleared again, because the screen beneath may leave its own translation or clip.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, getWidth(), getHeight());
		}
		screen.paint(g);
	}

	private void paintProgress(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		int barWidth = width - 40;
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(0x494949);
		g.fillRect(20, height >> 1, barWidth, 10);
		g.setColor(0x6FDD);
		// progress is a percentage of the bar: on a 240-pixel-wide canvas the bar is 200 wide, and
		// a progress of 50 fills 100 pixels.
		g.fillRect(20, height >> 1, barWidth * progress / 100, 10);
		g.setColor(0xFFFFFF);
		g.setFont(AppContext.smallFont);
		String text = "\u0110ang t\u1ea3i... " + progress + "%";
		// Centred horizontally, 20 pixels above the bar.
		g.drawString(text, (width - AppContext.smallFont.stringWidth(text)) >> 1, (height >> 1) - 20, Graphics.TOP | Graphics.LEFT);
	}
}
