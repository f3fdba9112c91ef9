/*
 * Keeps the back history of screens in a Vector. show pushes the screen being left and activates
 * the new one, and back pops the last screen and activates it again. close pops a menu's screen
 * without activating it anew. SplashScreen paints a menu or dialog over getPrevious(), so while
 * such an overlay is current the top of the history must be the screen beneath it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The history of the screens under the current one. The current screen is the canvas's; the
 * history holds the screens that back() returns to, the last one first.
 */
public final class ScreenStack {
	private final MainMenu mainMenu;
	private final Vector history = new Vector();

	public ScreenStack(MainMenu mainMenu) {
		this.mainMenu = mainMenu;
	}

	/**
	 * from goes onto the history, and to becomes the current screen.
	 */
	public final void show(BaseScreen from, BaseScreen to) {
		// Pushed before activation, so the history already holds from while to is being activated.
		history.addElement(from);
		to.activate();
	}

	/**
	 * The screen goes onto the history and the current screen stays, so that a later back()
	 * returns to it, as after a text box.
	 */
	public final void show(BaseScreen screen) {
		history.addElement(screen);
	}

	/**
	 * The last screen of the history becomes the current one again.
	 */
	public final void back() {
		// With nothing to go back to, the current screen stays as it is.
		if (history.isEmpty())
			return;
		BaseScreen previous = (BaseScreen) history.lastElement();
		history.removeElementAt(history.size() - 1);
		previous.activate();
	}

	/**
	 * Closes a menu: the screen under it is current again as it was left, not activated anew.
	 */
	public final void close() {
		BaseScreen previous = getPrevious();
		if (previous == null)
			return;
		history.removeElementAt(history.size() - 1);
		// Setting the canvas's current screen directly skips activate, so nothing is reloaded;
		// refresh only asks for a repaint.
		SplashScreen.current = previous;
		SplashScreen.instance.refresh();
	}

	public final void backToMainMenu() {
		// Every saved screen is dropped, so a later back() from the main menu does nothing.
		history.removeAllElements();
		mainMenu.activate();
	}

	public final BaseScreen getPrevious() {
		if (history.isEmpty())
			return null;
		return (BaseScreen) history.lastElement();
	}

	/**
	 * Shows a dialog from a worker thread over the current screen.
	 */
	public final void showDialog(Graphics g, DialogScreen dialog) {
		// The screen current when the dialog opens goes onto the history, so closing the dialog
		// returns to it.
		show(SplashScreen.current, dialog);
	}
}
