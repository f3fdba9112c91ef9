/*
 * On every timer tick this calls activate on the stored screen; the player argument is not kept.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
  public RefreshTask(final PlayerScreen player, final BaseScreen screen) {
    this.screen = screen;
  }

  public final void run() {
    this.screen.activate();
  }

  private BaseScreen screen = null;
}
