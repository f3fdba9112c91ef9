/*
 * Lists three carriers and opens a SongListScreen for the chosen one, passing its 1-based
 * position, so Viettel is 1, Vinaphone 2 and Mobifone 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CarrierScreen extends BaseScreen {
	private ScrollList carrierMenu;
	private String[] carrierNames;

	public CarrierScreen() {
		carrierMenu = null;
		carrierNames = (new String[] { "Viettel", "Vinaphone", "Mobifone" });
		carrierMenu = new ScrollList(carrierNames, screenWidth, contentHeight, false);
	}

	public final void activate() {
		super.activate();
	}

	public final void onBack() {
		screenManager.back();
	}

	public final void onUp() {
		carrierMenu.moveSelection(-1);
	}

	public final void onDown() {
		carrierMenu.moveSelection(1);
	}

	public final void onSelect() {
		carrierMenu.stopMarquee();
		// The index is made 1-based, so choosing the second row passes 2.
		int op = carrierMenu.getSelectedIndex() + 1;
		SongListScreen songListScreen = new SongListScreen(op);
		screenManager.show(this, songListScreen);
	}

	public final void paint(Graphics g) {
		super.drawBackground();
		drawTitle("Chọn mạng");
		g.setColor(0);
		g.fillRect(0, 20 + 1, screenWidth, contentHeight);
		// Moves the origin below the 20 px top bar so the list paints from its own y = 0.
		// Translating back restores the origin for any later drawing.
		g.translate(0, 20);
		carrierMenu.paint(g);
		g.translate(0, -20);
	}
}
