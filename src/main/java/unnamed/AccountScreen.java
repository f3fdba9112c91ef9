/*
 * Shows the account screen. When settings hold a stored phone (key 1) and password (key 8), it
 * only displays that phone and the service type. Otherwise it shows two editable rows. Text
 * accepted in a ConfirmTextBox comes back through onFocusChanged into buffer, and commit copies it
 * into values at selectedIndex. onOption checks values and sets confirmed. onMenuResult then saves
 * values to settings and starts an AdvanceRegistrationTask thread, or clears everything. The
 * label, value, buffer and selection fields are static, so all instances share them.
 */
package unnamed;

import com.vtc.imedia.IMedia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class AccountScreen extends BaseScreen
{
	/**
	 * Sizes labels and values, and onDown uses it as the upper bound of its wrap test.
	 */
	private static int itemCount = 2;

	/**
	 * With itemCount 2, visibleRows 2 and stepSize 1, the selection only ever cycles between
	 * rows 0 and 1.
	 */
	private static int visibleRows = 2;

	/**
	 * Together with visibleRows it sets the wrap distance in onUp and onDown: stepSize *
	 * (visibleRows - 1) = 1 * (2 - 1) = 1.
	 */
	private static int stepSize = 1;

	private static String[] labels;

	/**
	 * Slot 0 holds the entered phone and slot 1 the password. onOption and onMenuResult read it
	 * through the class name, and onBack sets it to null.
	 */
	public static String[] values;

	/**
	 * Static, so the last highlighted row survives into the next AccountScreen. It picks which
	 * field onSelect edits and which slot commit writes.
	 */
	private static int selectedIndex = 0;

	/**
	 * Holds text accepted from the textbox until commit moves it into values.
	 */
	private static String buffer = "";

	private ConfirmTextBox textbox = null;

	/**
	 * Set by onOption: true only when both values are non-empty. onMenuResult uses it to decide
	 * whether menu item 0 registers or clears.
	 */
	private boolean confirmed = false;

	public AccountScreen()
	{
		// A new instance allocates fresh static arrays, so values from an earlier instance are
		// dropped and both slots start empty.
		labels = new String[itemCount];
		values = new String[itemCount];
		labels[0] = "S\u1ED1 phone :";
		labels[1] = "M\u1EADt kh\u1EA9u :";
		values[0] = "";
		values[1] = "";
		commit();
	}

	public final void paint(Graphics g)
	{
		int y = 8 + BaseScreen.barHeight;
		g.setColor(16777215);
		g.fillRect(0, 0, screenWidth, screenHeight);
		super.drawBackground();
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0);

		// Because + binds tighter than <<, the height is screenHeight - ((barHeight + 1) * 2).
		// With barHeight 20 that is screenHeight - 42, the area between the top and bottom bars.
		g.fillRect(0, BaseScreen.barHeight + 1, screenWidth, screenHeight - (BaseScreen.barHeight + 1 << 1));

		// These are the same keys onMenuResult writes. Once both are non-empty, the screen is
		// read-only and onSelect does nothing.
		String phone = AppContext.settings.getString(1);
		String password = AppContext.settings.getString(8);
		if ((phone != null) && 
			(!phone.equals("")) && 
			(password != null) && 
			(!password.equals("")))
		{
			drawTitle("Th\u00F4ng tin t\u00E0i kho\u1EA3n");

			g.drawString(AppContext.settings.getString(1), 5, y, 0);
			g.setColor(16777215);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// Settings key 3 equal to 0 shows Basic; any other value shows Advance.
			if (AppContext.settings.getInt(3) == 0)
				g.drawString("Service Type: Basic", 5, y + 20, 0);
			else {
				g.drawString("Service Type: Advance", 5, y + 20, 0);
			}
		}
		else
		{
			drawTitle("Th\u00F4ng tin t\u00E0i kho\u1EA3n");
			// Each row is 48 px tall: the highlight runs from y - 5 for 48 px and the separator
			// sits at y + 43. With barHeight 20, row 0 starts at y = 28 and row 1 at y = 76.
			for (int i = 0; i < visibleRows; i++) {
				if (selectedIndex == i)
				{
					graphics.setColor(49, 49, 49);
					
					graphics.fillRect(3, y - 5, BaseScreen.screenWidth - 6, 48);
				}
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				g.setColor(16777215);
				g.drawString(labels[i], 5, y, Graphics.TOP | Graphics.LEFT);

				// The password row never shows its text: non-blank input draws "***", blank draws
				// nothing.
				if (i == 1)
					drawField((values != null) && (values[i].trim().length() != 0) ? "***" : "", 5, y);
				else {
					drawField(values[i], 5, y);
				}
				g.setColor(49, 49, 49);
				g.drawLine(3, y + 43, BaseScreen.screenWidth - 6, y + 43);
				y += 48;
			}
		}
	}

	/**
	 * Blank or whitespace-only input leaves the old value in place and is not cleared from buffer.
	 * Non-blank input replaces the slot for the current row and empties buffer.
	 */
	private static void commit()
	{
		if ((selectedIndex == 0) && (!buffer.trim().equals(""))) {
			values[0] = buffer;
			buffer = "";
		}
		if ((selectedIndex == 1) && (!buffer.trim().equals(""))) {
			values[1] = buffer;
			buffer = "";
		}
	}

	/**
	 * Row 0 wraps to row 0 + 1 = 1, and row 1 steps down to 0.
	 */
	public final void onUp()
	{
		if (selectedIndex < stepSize) {
			selectedIndex += stepSize * (visibleRows - 1);
			return;
		}

		selectedIndex -= stepSize;
	}

	/**
	 * Row 1 passes both tests and wraps back by 1 to 0; row 0 fails the second test and steps up
	 * to 1.
	 */
	public final void onDown()
	{
		if ((selectedIndex < itemCount) && (selectedIndex >= stepSize * (visibleRows - 1))) {
			selectedIndex -= stepSize * (visibleRows - 1);
			return;
		}

		selectedIndex += stepSize;
	}

	/**
	 * Drops the shared arrays; the next constructor reallocates them before paint or commit use
	 * them.
	 */
	public final void onBack()
	{
		labels = null;
		values = null;
		this.textbox = null;
		System.gc();
		BaseScreen.screenManager.back();
	}

	/**
	 * Row 0 opens a numeric box prefilled with "0", and row 1 a masked password box, each up to
	 * 100 characters. Passing this makes the box report back through onFocusChanged.
	 */
	public final void onSelect()
	{
		String phone = AppContext.settings.getString(1);
		String password = AppContext.settings.getString(8);
		if ((phone != null) && (!phone.equals("")) && (password != null) && (!password.equals("")))
			return;

		switch (selectedIndex) {
		case 0:
			this.textbox = new ConfirmTextBox("Nh\u1EADp s\u1ED1 \u0111i\u1EC7n tho\u1EA1i", "0", 100, TextField.NUMERIC, this);

			IMedia.imd.mainDisplay.setCurrent(this.textbox);
			break;
		case 1:
			this.textbox = new ConfirmTextBox("Nh\u1EADp m\u1EADt kh\u1EA9u", "", 100, TextField.PASSWORD | TextField.SENSITIVE, this);

			IMedia.imd.mainDisplay.setCurrent(this.textbox);
		}
	}

	/**
	 * Checks the in-screen values rather than settings. It offers a one-item menu whose single
	 * choice, handled in onMenuResult, either clears the form or registers.
	 */
	public final void onOption()
	{
		String phone = AccountScreen.values[0];
		String password = AccountScreen.values[1];
		if ((phone == null) || (phone.equals("")) || (password == null) || (password.equals("")))
		{
			this.confirmed = false;
			AppContext.menu = new SelectionMenu(new String[] { "Nh\u1EADp l\u1EA1i th\u00F4ng tin" });

			screenManager.show(this, AppContext.menu);
			AppContext.menu.activate();
		}
		else
		{
			this.confirmed = true;
			AppContext.menu = new SelectionMenu(new String[] { "\u0110\u0103ng k\u00FD" });

			screenManager.show(this, AppContext.menu);
			AppContext.menu.activate();
		}
	}

	/**
	 * Draws a grey 20 px box inset 15 px on each side and 18 px below the label, with the text 20
	 * px from the left edge.
	 */
	private static void drawField(String text, int x, int y)
	{
		graphics.setColor(120, 120, 120);
		graphics.fillRect(15, y + 18, BaseScreen.screenWidth - 30, 20);
		if (text != null) {
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.setColor(16777215);

			graphics.drawString(text, 20, y + 20, 0);
		}
	}

	/**
	 * On accept, the text goes through buffer into the current row's slot. In every case the box
	 * is released and the display returns to the shared canvas.
	 */
	@Override
	public final void onFocusChanged(boolean accepted)
	{
		if (accepted) {
			buffer = this.textbox.getString();
			commit();
		}
		if (this.textbox != null) {
			this.textbox = null;
		}
		IMedia.imd.mainDisplay.setCurrent(AppContext.canvas);
		System.gc();
	}

	/**
	 * Yes on the registration task's dialogs, which invite to register Advance: goes back and
	 * sends the Advance request.
	 */
	public final void onHide()
	{
		AppContext.screenManager.back();
		// The screen stack goes back first; the message body is the label of an AdType built from
		// 3.
		AdType adType = new AdType((byte)3);
		RingtoneService.getInstance().sendSms("8730", "5001", adType.label());
	}

	/**
	 * Menu item 0 is the only one. With confirmed set, values go to settings keys 1 and 8, which
	 * makes paint show the read-only view, and a registration thread starts with this screen.
	 * Otherwise both values and both settings are emptied. Either way the menu is closed with
	 * back().
	 */
	public final void onMenuResult()
	{
		switch (AppContext.menu.getSelectedIndex()) {
		case 0:
			String phone = AccountScreen.values[0];
			String password = AccountScreen.values[1];
			if (confirmed)
			{
				AppContext.settings.setString(1, phone);
				AppContext.settings.setString(8, password);

				new Thread(new AdvanceRegistrationTask(this)).start();
			} else {
				AccountScreen.values[0] = "";
				AccountScreen.values[1] = "";
				AppContext.settings.setString(1, "");
				AppContext.settings.setString(8, "");
			}
			AppContext.screenManager.back();
		}
	}
}
