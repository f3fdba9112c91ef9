/*
 * Draws a list of strings as a boxed menu above a 20-pixel bottom bar, with the selected row on a
 * rounded highlight. Up and down move the selection with wraparound while active is set. Select
 * closes the menu through the screen manager and then calls onMenuResult on the screen beneath,
 * which can read getSelectedIndex; back closes it without that call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SelectionMenu extends BaseScreen {
    private String[] items;
    private int padding = 5;
    private int itemHeight = 16;
    private int selectedIndex;
    private boolean active = false;

    public SelectionMenu(String[] items) {
        this.selectedIndex = 0;
        this.items = items;
        // Starts active on the first item, so navigation works as soon as the menu is built.
        this.active = true;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void paint(Graphics g) {
        int width = canvas.getWidth();
        int screenHeight = canvas.getHeight();
        if (this.items != null) {
            // Height is items times (itemHeight + padding) plus one trailing padding; three items
            // give 3 * 21 + 5 = 68 pixels.
            int totalHeight = 0;
            for (int i = 0; i < this.items.length; i++) {
                totalHeight += this.itemHeight + this.padding;
            }
            int menuHeight = totalHeight + this.padding;
            // Menu box sits above a 20px bottom bar
            g.setClip(0, (screenHeight - 20) - menuHeight, width, menuHeight);
            // A white border around the clipped box, then a black fill inset by one pixel on each
            // side.
            g.setColor(16777215);
            g.drawRect(0, (screenHeight - 20) - menuHeight, width - 1, menuHeight - 1);
            g.setColor(0);
            g.fillRect(1, ((screenHeight - 20) - menuHeight) + 1, width - 2, menuHeight - 2);
            int x = this.padding;
            // With a 320-pixel screen and three items, the box top is 232 and the first row starts
            // at 237.
            int y = ((screenHeight - 20) - menuHeight) + this.padding;
            for (int index = 0; index < this.items.length; index++) {
                if (index != this.selectedIndex) {
                    g.setColor(16777215);
                    g.setFont(smallFont);
                    // y marks the top of the text.
                    g.drawString(this.items[index], x + this.padding, y, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(4802889);
                    // The highlight spans the width less one padding on each side, is itemHeight
                    // tall and uses padding for both corner arcs.
                    g.fillRoundRect(x, y, (width - (this.padding << 1)) - 1, this.itemHeight, this.padding, this.padding);
                    g.setColor(16777215);
                    g.setFont(smallFont);
                    g.drawString(this.items[index], x + this.padding, y, Graphics.TOP | Graphics.LEFT);
                }
                // Rows are padding + itemHeight apart, matching the height sum above.
                y += this.padding + this.itemHeight;
            }
        }
    }

    public final void activate() {
        super.activate();
    }

    public final void onUp() {
        if (this.active) {
            // Moving up from the first item wraps to the last.
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.length - 1;
            }
        }
    }

    public final void onDown() {
        if (this.active) {
            // Moving down past the last item wraps to the first.
            this.selectedIndex++;
            if (this.selectedIndex > this.items.length - 1) {
                this.selectedIndex = 0;
            }
        }
    }

    public final void onPrev() {
    }

    public final void onNext() {
    }

    /**
     * Reactivates the menu first if it was backed out of, then closes it and hands the choice to
     * the screen that opened it.
     */
    public final void onSelect() {
        if (!this.active) {
            this.active = true;
        }
        // The menu closes first, then the screen that opened it reads this menu's index.
        BaseScreen owner = this.screenManager.getPrevious();
        this.screenManager.close();
        owner.onMenuResult();
    }

    public final void onOption() {
        // Option only restores active; it neither closes the menu nor changes the selection.
        if (!this.active) {
            this.active = true;
        }
    }

    /**
     * Closes the menu. Clearing active stops onUp and onDown from moving the selection.
     */
    public final void onBack() {
        if (this.active) {
            this.active = false;
            this.screenManager.close();
        }
    }
}
