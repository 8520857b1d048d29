/*
 * Defers applying an int to a target: kind 0 hands it to d6_2.a, and any other kind sets subtitle
 * track number value on the JsPlayerBridge's player.
 */
package app.tasks3;

import com.inmobi.media.d6_2;

import player.adapter.JsPlayerBridge;

public final class ValueRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public ValueRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> d6_2.a((d6_2) target, value);
            default -> ((JsPlayerBridge) target).player.setSubtitlesTrack(value);
        }
    }
}
