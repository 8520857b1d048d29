package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying a single int value alongside its source listenable.
 */
public final class IntFlagEvent extends EventBase {
    public final int value;

    public IntFlagEvent(@NonNull Listenable listenable, int value) {
        super(listenable);
        this.value = value;
    }
}
