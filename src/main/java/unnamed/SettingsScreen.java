/*
 * Draws a three-item settings menu and opens the chosen entry. The item texts and the selected row
 * are static, so the selection survives when a new instance is made. Up, down, prev and next all
 * move the selection with wrap-around. Select either shows a sub-screen over this one or sends an
 * SMS.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends BaseScreen {
  private static int maxItems = 3;
  private static int itemCount = 3;
  private static int step = 1;
  private static String[] items = new String[maxItems];
  private static int selected = 0;

  public SettingsScreen() {
    items[0] = "Cài đặt tham số";
    items[1] = "Gia hạn gói thuê bao Advance";
    items[2] = "Thông tin tài khoản";
  }

  public final void paint(final Graphics g) {
    // Rows start 10 pixels below the bar and are 30 apart, e.g. with a bar of 20 the rows sit at
    // 30, 60 and 90.
    int y = BaseScreen.barHeight + 10;

    g.setColor(16777215);
    g.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);

    super.drawBackground();

    g.setColor(0);
    // The black panel leaves a strip of bar height plus one at the top and at the bottom, hence
    // the doubled height subtracted.
    g.fillRect(0,
        BaseScreen.barHeight + 1,
        BaseScreen.screenWidth,
        BaseScreen.screenHeight - ((BaseScreen.barHeight + 1) << 1));

    drawTitle("Cài đặt");
    for (int i = 0; i < itemCount; i++) {
      if (selected == i) {
        graphics.setColor(49, 49, 49);
        graphics.fillRect(3,
            y - 5,
            BaseScreen.screenWidth - 6,
            30);
      }
      g.setColor(16777215);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
      g.drawString(items[i], 5, y, Graphics.TOP | Graphics.LEFT);

      g.setColor(49, 49, 49);
      g.drawLine(3,
          y + 25,
          BaseScreen.screenWidth - 6,
          y + 25);
      y += 30;
    }
  }

  public final void dispatchAction() {
    super.dispatchAction();
  }

  public final void onUp() {
    // From row 0 this adds 1 times 2 and wraps to the last row, row 2.
    if (selected < step) {
      selected += step * (itemCount - 1);
    } else {
      selected -= step;
    }
  }

  public final void onDown() {
    // From the last row, row 2, this subtracts 2 and wraps to row 0; every other row steps down by
    // one.
    if ((selected < maxItems) && (selected >= (step * (itemCount - 1)))) {
      selected -= step * (itemCount - 1);
    } else {
      selected += step;
    }
  }

  public final void onPrev() {
    if (selected == 0) {
      selected = itemCount - 1;
    } else {
      selected--;
    }
  }

  public final void onNext() {
    if (selected == itemCount - 1) {
      selected = 0;
    } else {
      selected++;
    }
  }

  public final void onOption() {
  }

  public final void onSelect() {
    final SettingsStore store = new SettingsStore();
    final RingtoneService rs = RingtoneService.getInstance();
    String text = null;
    switch (selected) {
    case 0: {
      final SettingsScreen2 s = new SettingsScreen2();
      AppContext.screenManager.show(this, s);
      return;
    }
    case 1: {
      AdType type = null;
      // A stored value of 0 in slot 3 picks AdType 3, and anything else picks AdType 1; the chosen
      // label is sent as the SMS text.
      if (store.getInt(3) == 0) {
        type = new AdType((byte) 3);
      } else {
        type = new AdType((byte) 1);
      }

      text = type.label();
      rs.sendSms("8730", "5001", text);
      return;
    }
    case 2: {
      final AccountScreen s = new AccountScreen();
      AppContext.screenManager.show(this, s);
      break;
    }
    }
  }

  public final void onBack() {
    AppContext.screenManager.back();
  }
}
