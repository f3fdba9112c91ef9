/*
 * A TextBox that listens to its own two commands and reports to the owning screen which one was
 * chosen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Text box with OK and Cancel. Either command hands control back to the screen that opened it
 * through onFocusChanged: true for OK, false for Cancel.
 */
public final class ConfirmTextBox extends TextBox implements CommandListener {
	private final BaseScreen owner;
	private final Command okCommand = new Command("OK", Command.OK, 1);
	private final Command cancelCommand = new Command("H\u1ee7y", Command.CANCEL, 2);

	public ConfirmTextBox(String title, String text, int maxSize, int constraints, BaseScreen owner) {
		super(title, text, maxSize, constraints);
		this.owner = owner;
		addCommand(okCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	/**
	 * Only the two commands added here reach this listener, so any command other than OK counts as
	 * Cancel.
	 */
	public final void commandAction(Command c, Displayable d) {
		owner.onFocusChanged(c == okCommand);
	}
}
