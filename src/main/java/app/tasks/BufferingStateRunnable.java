package app.tasks;

import app.webbridge.CueBridge;
import app.webbridge.ReadyCallback;

/**
 * A merged lambda group (target, kind) of which this file holds one case: 29, posted by
 * CueBridge.handleBufferingState when the page reports its buffering state, which tells each of the
 * bridge's buffering subscribers (app/player/control/PlayerPresenter adds itself and removes itself
 * on release) through onReady. No other case stands in any file.
 */
public final class BufferingStateRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public BufferingStateRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 29:
                // A copy, so a subscriber may leave the set while it is told.
                for (Object subscriber : new java.util.ArrayList<>(((CueBridge) this.target).bufferingCues)) {
                    ((ReadyCallback) subscriber).onReady();
                }
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
