package androidx.media3.exoplayer.audio;

import app.player.control.EditionGatedPlayer;

/**
 * A merged lambda group of which the tree shows one case: 24, EditionGatedPlayer's posted call,
 * which runs the named script in the player's page. Other kinds have no caller.
 */
public final class ValueRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ValueRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 24:
                ((EditionGatedPlayer) this.target).owner.evaluateJavascript((String) this.value);
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
