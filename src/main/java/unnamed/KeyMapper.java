/*
 * Turns raw device key codes into two numbering schemes. getKeyAction gives the digit, star and
 * pound keys fixed codes 4 to 15 and turns the game actions into 0 to 3 and 16. It maps a few
 * device key codes to 17 to 20 and everything else to -1. handleKey stores the raw code in the
 * shared action field. It then replaces that code with the Canvas game constant for the four
 * directions and fire, or with a fixed value for codes 17 and 18. reset sets action back to 0.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyMapper {
  public static int action;

  private static int mappedKey;
  private static String[] keys = { "4", "7", "6", "9", "5" };

  /**
   * Digit keys are matched before getGameAction is asked, so a digit the device also binds to a
   * game action, such as 2 for UP, still maps to its digit code, here 6.
   */
  public static int getKeyAction(int keyCode, Canvas c) {
    int action;
    switch (keyCode) {
      case Canvas.KEY_POUND:
        action = 15;
        break;
      case Canvas.KEY_STAR:
        action = 14;
        break;
      case Canvas.KEY_NUM0:
        action = 4;
        break;
      case Canvas.KEY_NUM1:
        action = 5;
        break;
      case Canvas.KEY_NUM2:
        action = 6;
        break;
      case Canvas.KEY_NUM3:
        action = 7;
        break;
      case Canvas.KEY_NUM4:
        action = 8;
        break;
      case Canvas.KEY_NUM5:
        action = 9;
        break;
      case Canvas.KEY_NUM6:
        action = 10;
        break;
      case Canvas.KEY_NUM7:
        action = 11;
        break;
      case Canvas.KEY_NUM8:
        action = 12;
        break;
      case Canvas.KEY_NUM9:
        action = 13;
        break;
      default:
        action = c.getGameAction(keyCode);
        switch (action) {
          case Canvas.UP:
            action = 0;
            break;
          case Canvas.LEFT:
            action = 3;
            break;
          case Canvas.RIGHT:
            action = 2;
            break;
          case Canvas.DOWN:
            action = 1;
            break;
          case Canvas.FIRE:
            action = 16;
            break;
          default:
            // device specific key codes without a game action; any other key maps to nothing
            action = -1;
            switch (keyCode) {
              case -203:
              case -22:
              case -7:
                action = 18;
                break;
              case -202:
              case -21:
              case -6:
                action = 17;
                break;
              case -11:
              case 32:
                action = 19;
                break;
              case -8:
                action = 20;
                break;
            }
            break;
        }
        break;
    }

    return action;
  }

  public static void handleKey(final int keyCode, final Canvas c) {
    // The raw code stays in action whenever the mapped key matches none of the branches below,
    // e.g. a digit or -1.
    action = keyCode;
    mappedKey = getKeyAction(keyCode, c);
    if (mappedKey == 17) {
      action = 1048571;
      return;
    }
    if (mappedKey == 18) {
      action = 1048570;
      return;
    }
    if (mappedKey == 0) {
      action = Canvas.UP;
      return;
    }
    if (mappedKey == 3) {
      action = Canvas.LEFT;
      return;
    }
    if (mappedKey == 2) {
      action = Canvas.RIGHT;
      return;
    }
    if (mappedKey == 1) {
      action = Canvas.DOWN;
      return;
    }
    if (mappedKey == 16) {
      action = Canvas.FIRE;
    }
  }

  public static void reset() {
    action = 0;
  }
}
