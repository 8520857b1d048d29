package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one boolean value alongside its source listenable.
 */
public final class BooleanFlagEvent extends EventBase {
    public final boolean value;

    public BooleanFlagEvent(@NonNull Listenable listenable, boolean value) {
        super(listenable);
        this.value = value;
    }
}
