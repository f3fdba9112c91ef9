/*
 * Callback whose run passes the PlayerScreen it was built with to the static
 * PlayerScreen.loadTrack.
 */
package unnamed;

final class ForwardingListener implements Callback {
    private final PlayerScreen target;

    ForwardingListener(PlayerScreen player) {
        this.target = player;
    }

    public final void run() {
        PlayerScreen.loadTrack(this.target);
    }
}
