/*
 * Shows one of three selection grids, chosen by mode: the letters A to Z, twelve zodiac names, or
 * the days 1 to 31. It opens a result screen for the chosen cell. A single zero-based index marks
 * the highlighted cell; the arrow handlers keep it inside the grid and wrap it only on left and
 * right moves, and paint draws the grid with that cell boxed. In letter mode paint also stores the
 * boxed letter in selectedChar, which onSelect reads, so a selection reflects the last painted
 * frame. The option menu offers the same selection or a return to the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FortuneScreen extends BaseScreen
{
    /**
     * Picks the grid: 0 letters, 1 zodiac names, 2 days. Any other value makes the arrow keys do
     * nothing, paint draw no grid and onSelect return without opening a screen.
     */
    private byte mode;
    /**
     * Zero-based cell position: 0 to 25 in mode 0, 0 to 11 in mode 1, 0 to 30 in mode 2.
     */
    private int index;
    /**
     * Written by paint as it draws the boxed cell, so it lags index until the next repaint; only
     * mode 0 reads it in onSelect.
     */
    private char selectedChar;
    /**
     * Created by onOption and read by onMenuResult, so handling a menu result needs onOption to
     * have run first.
     */
    private SelectionMenu optionMenu;
    
    public final void onUnknownAction() {
    }
    
    public FortuneScreen(final byte mode) {
        this.mode = mode;
    }
    
    @Override
    public final void activate() {
        super.activate();
        // Each activation starts again on the first cell.
        this.index = 0;
    }
    
    @Override
    public final void onBack() {
        BaseScreen.screenManager.back();
    }
    
    @Override
    public final void onHide() {
    }
    
    @Override
    public final void dispatchAction() {
        super.dispatchAction();
    }
    
    @Override
    public final void onOption() {
        final String[] items = new String[] { "Theo d\u00f5i", "Tr\u1edf l\u1ea1i menu" };
        optionMenu = new SelectionMenu(items);
        BaseScreen.screenManager.show(this, optionMenu);
    }
    
    @Override
    public final void onMenuResult() {
        // Item 0 acts like pressing select; item 1 leaves for the main menu.
        switch (optionMenu.getSelectedIndex()) {
            case 0: {
                this.onSelect();
                return;
            }
            case 1: {
                BaseScreen.screenManager.backToMainMenu();
                break;
            }
            default: {}
        }
    }
    
    @Override
    public final void onSelect() {
        // Stays null only on the default branch, which returns before show is reached. Example:
        // mode 0 with 'D' boxed opens TestResultScreen(10, "D").
        BaseScreen screen = null;
        switch (this.mode) {
            case 0: {
                // The letter W gets a dialog asking for another letter instead of a result screen.
                if (this.selectedChar != 'W') {
                    screen = new TestResultScreen(10, String.valueOf(this.selectedChar));
                    break;
                }
                screen = new DialogScreen("Vui l\u00f2ng ch\u1ecdn ch\u1eef kh\u00e1c", (byte)1);
                break;
            }
            case 1: {
                // Results take a one-based position: index 4 in mode 1 sends "5", and index 30 in
                // mode 2 sends "31".
                screen = new TestResultScreen(12, String.valueOf(this.index + 1));
                break;
            }
            case 2: {
                screen = new TestResultScreen(13, String.valueOf(this.index + 1));
                break;
            }
            default: {
                return;
            }
        }
        BaseScreen.screenManager.show(this, screen);
    }
    
    /**
     * Moves down a row only when the cell a full row below exists. Mode 0 rows hold seven letters,
     * so index 18 (S) goes to 25 (Z) but index 19 (T) stays, since there is no 26. Mode 1 steps by
     * three, for example 8 to 11, and mode 2 steps by seven, for example 23 to 30.
     */
    @Override
    public final void onDown() {
        switch (this.mode) {
            case 0: {
                if (this.index < 19) {
                    this.index += 7;
                }
                break;
            }
            case 1: {
                if (this.index < 9) {
                    this.index += 3;
                }
                break;
            }
            case 2: {
                if (this.index < 24) {
                    this.index += 7;
                }
                break;
            }
        }
    }
    
    @Override
    public final void onUp() {
        // Mirrors onDown: moves up a row only when the index is past the first row, so in mode 0
        // index 7 (H) goes to 0 (A) while 6 (G) stays.
        switch (this.mode) {
            case 0: {
                if (this.index > 6) {
                    this.index -= 7;
                }
                break;
            }
            case 1: {
                if (this.index > 2) {
                    this.index -= 3;
                }
                break;
            }
            case 2: {
                if (this.index > 6) {
                    this.index -= 7;
                }
                break;
            }
        }
    }
    
    @Override
    public final void onPrev() {
        // Moves one cell left, wrapping from the first cell to the last: 25 in mode 0, 11 in mode
        // 1, 30 in mode 2.
        switch (this.mode) {
            case 0: {
                if (this.index > 0) {
                    --this.index;
                    return;
                }
                if (this.index == 0) {
                    this.index = 25;
                }
                break;
            }
            case 1: {
                if (this.index > 0) {
                    --this.index;
                    return;
                }
                if (this.index == 0) {
                    this.index = 11;
                }
                break;
            }
            case 2: {
                if (this.index > 0) {
                    --this.index;
                    return;
                }
                if (this.index == 0) {
                    this.index = 30;
                }
                break;
            }
        }
    }
    
    @Override
    public final void onNext() {
        // Moves one cell right, wrapping from the last cell back to 0.
        switch (this.mode) {
            case 0: {
                if (this.index < 25) {
                    ++this.index;
                    return;
                }
                if (this.index == 25) {
                    this.index = 0;
                }
                break;
            }
            case 1: {
                if (this.index < 11) {
                    ++this.index;
                    return;
                }
                if (this.index == 11) {
                    this.index = 0;
                }
                break;
            }
            case 2: {
                if (this.index < 30) {
                    ++this.index;
                    return;
                }
                if (this.index == 30) {
                    this.index = 0;
                }
                break;
            }
        }
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        // Clears the content area below the title bar in black before the grid is drawn.
        graphics.setColor(0);
        graphics.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
        this.drawTitle("Tr\u1eafc nghi\u1ec7m");
        graphics.setFont(BaseScreen.smallFont);
        switch (this.mode) {
            case 0: {
                final String[] lines = { "Ch\u1ecdn ch\u1eef c\u00e1i b\u1eaft \u0111\u1ea7u", "t\u00ean c\u1ee7a b\u1ea1n" };
                graphics.setColor(16777215);
                for (int k = 0; k < lines.length; ++k) {
                    // Subtraction binds before >>, so this is (screenWidth - textWidth) / 2.
                    graphics.drawString(lines[k], BaseScreen.screenWidth - BaseScreen.smallFont.stringWidth(lines[k]) >> 1, 35 + k * 15, Graphics.TOP | Graphics.LEFT);
                }
                // Letter cells are sized from the letter W plus 4 px, and from the font height
                // plus 4 px.
                final int cellWidth = BaseScreen.smallFont.charWidth('W') + 4;
                final int cellHeight = BaseScreen.smallFont.getHeight() + 4;
                int x = BaseScreen.screenWidth - cellWidth * 6 - 6 >> 1;
                int y = 80;
                int cellCount = 0;
                graphics.setColor(16777215);
                // letters A..Z, a new row starts every seven cells
                int letter = 65;
                while (letter <= 90) {
                    // Rows start at cellCount 0, 7, 14 and 21, giving rows A-G, H-N, O-U and V-Z.
                    // Because y also advances before the first letter, the first row sits at y =
                    // 80 + cellHeight + 3.
                    if (cellCount % 7 != 0) {
                        graphics.drawChar((char)letter, x, y, Graphics.TOP | Graphics.LEFT);
                        // Boxes the letter whose offset from 'A' (65) equals index, so index 3
                        // boxes 'D' (68), and keeps that letter for onSelect.
                        if (this.index + 65 == letter) {
                            graphics.drawRoundRect(x - 2, y - 2, cellWidth, cellHeight, 2, 2);
                            this.selectedChar = (char)letter;
                        }
                        x += cellWidth + 3;
                        ++cellCount;
                    }
                    else if (cellCount % 7 == 0) {
                        y += cellHeight + 3;
                        // Centres a seven-cell row, which is seven cells wide plus six 3 px gaps
                        // (18). With screenWidth 176 and cellWidth 12, rowX = (176 - 84 - 18) >> 1
                        // = 37.
                        final int rowX = BaseScreen.screenWidth - cellWidth * 7 - 18 >> 1;
                        graphics.drawChar((char)letter, rowX, y, Graphics.TOP | Graphics.LEFT);
                        if (this.index + 65 == letter) {
                            graphics.drawRoundRect(rowX - 2, y - 2, cellWidth, cellHeight, 2, 2);
                            this.selectedChar = (char)letter;
                        }
                        x = rowX + (cellWidth + 3);
                        ++cellCount;
                    }
                    ++letter;
                }
                break;
            }
            case 1: {
                final String s = "Ch\u1ecdn con gi\u00e1p";
                graphics.setColor(16777215);
                graphics.drawString(s, BaseScreen.screenWidth - BaseScreen.smallFont.stringWidth(s) >> 1, 35, Graphics.TOP | Graphics.LEFT);
                final String[] zodiacNames = { "T\u00fd", "S\u1eedu", "D\u1ea7n", "M\u00e3o", "Th\u00ecn", "T\u1ef5", "Ng\u1ecd", "M\u00f9i", "Th\u00e2n", "D\u1eadu", "Tu\u1ea5t", "H\u1ee3i" };
                // All twelve cells share the width of the fifth name plus 6 px.
                final int cellWidth = BaseScreen.smallFont.stringWidth(zodiacNames[4]) + 6;
                final int cellHeight = BaseScreen.smallFont.getHeight() + 4;
                // Centres three cells with two 6 px gaps between them (12); the for header resets
                // x to this value for each row.
                int x = BaseScreen.screenWidth - cellWidth * 3 - 12 >> 1;
                int y = 100;
                // Runs 0 to 11 row by row, so it equals the index value of the cell being drawn;
                // onDown and onUp step by 3 to match the three columns.
                int cellIndex = 0;
                // four rows of three cells
                for (int row = 0; row < 4; ++row, x = BaseScreen.screenWidth - cellWidth * 3 - 12 >> 1, y += cellHeight + 6) {
                    for (int col = 0; col < 3; ++col) {
                        // Centres each name in its cell by adding half of the spare width to x.
                        graphics.drawString(zodiacNames[cellIndex], x + (cellWidth - BaseScreen.smallFont.stringWidth(zodiacNames[cellIndex]) >> 1), y, Graphics.TOP | Graphics.LEFT);
                        if (cellIndex == this.index) {
                            graphics.drawRoundRect(x, y - 2, cellWidth, cellHeight, 6, 6);
                        }
                        ++cellIndex;
                        x += cellWidth + 6;
                    }
                }
                break;
            }
            case 2: {
                final String s = "L\u1ef1a ch\u1ecdn ng\u00e0y sinh";
                graphics.drawString(s, BaseScreen.screenWidth - BaseScreen.smallFont.stringWidth(s) >> 1, 35, Graphics.TOP | Graphics.LEFT);
                // Day cells are sized for a two-digit number plus 4 px.
                final int cellWidth = BaseScreen.smallFont.stringWidth("00") + 4;
                final int cellHeight = BaseScreen.smallFont.getHeight() + 4;
                int x = BaseScreen.screenWidth - cellWidth * 6 - 6 >> 1;
                int y = 55;
                int cellCount = 0;
                graphics.setColor(16777215);
                // days 1..31, a new row starts every seven cells
                for (int day = 1, lastDay = 31; day <= lastDay; ++day) {
                    if (cellCount % 7 != 0) {
                        graphics.drawString(String.valueOf(day), x, y, Graphics.TOP | Graphics.LEFT);
                        // Boxes the day equal to index + 1. selectedChar then holds the day number
                        // as a char code, not as digit text, and onSelect builds this mode's text
                        // from index instead.
                        if (this.index + 1 == day) {
                            graphics.drawRoundRect(x - 2, y - 2, cellWidth, cellHeight, 2, 2);
                            this.selectedChar = (char)day;
                        }
                        x += cellWidth + 3;
                        ++cellCount;
                    }
                    else if (cellCount % 7 == 0) {
                        y += cellHeight + 3;
                        final int rowX = BaseScreen.screenWidth - cellWidth * 7 - 18 >> 1;
                        graphics.drawString(String.valueOf(day), rowX, y, Graphics.TOP | Graphics.LEFT);
                        if (this.index + 1 == day) {
                            graphics.drawRoundRect(rowX - 3, y - 3, cellWidth, cellHeight, 2, 2);
                            this.selectedChar = (char)day;
                        }
                        x = rowX + (cellWidth + 3);
                        ++cellCount;
                    }
                }
            }
        }
    }
}
