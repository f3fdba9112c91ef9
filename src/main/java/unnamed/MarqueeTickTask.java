/*
 * A timer task that reads and changes PlayerScreen's scroll state through its static helpers, then
 * repaints the canvas on every tick.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Moves the player's title one pixel left per tick until its end shows, rests 10 ticks, then starts
 * again from the left.
 */
final class MarqueeTickTask extends TimerTask {
    private final PlayerScreen player;

    MarqueeTickTask(PlayerScreen player) {
        this.player = player;
    }

    public final void run() {
        // The title is drawn 5 px in from the left edge.
        int overflow = PlayerScreen.titleWidthOf(this.player) - (BaseScreen.screenWidth - 5);
        if (Math.abs(PlayerScreen.scrollOffsetOf(this.player)) >= overflow) {
            if (PlayerScreen.nextTick(this.player) >= 10) {
                PlayerScreen.resetTick(this.player);
                PlayerScreen.resetScrollOffset(this.player);
            }
        } else {
            PlayerScreen.decrementScrollOffset(this.player);
        }
        SplashScreen.instance.refresh();
    }
}
