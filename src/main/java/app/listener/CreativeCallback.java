package app.listener;

import app.playback.PlayerHost;

/**
 * A merged lambda group (target, kind) of which this file holds one case: 5, PlayerHost's posted
 * creation of its subtitle view when a player starts off the main looper. No other case has a
 * caller in the tree.
 */
public final class CreativeCallback implements Runnable {
    public final Object target;
    public final int kind;

    public CreativeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                ((PlayerHost) this.target).createSubtitleView();
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
