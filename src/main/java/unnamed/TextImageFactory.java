/*
 * Draws text in black, small font, centred in a new square image of the given side; e.g. size 40
 * and text 20 wide give x 10.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextImageFactory {
  public static final Image createTextImage(final String text, final int size) {
    Image img = Image.createImage(size, size);
    Graphics g = img.getGraphics();
    g.setFont(BaseScreen.smallFont);
    g.setColor(0);
    g.drawString(text, size - BaseScreen.smallFont.stringWidth(text) >> 1,
        size - BaseScreen.smallFont.getHeight() >> 1,
        Graphics.LEFT | Graphics.TOP);
    return img;
  }
}
