package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one int value alongside its source listenable.
 */
public final class SeekEvent extends EventBase {
    public final int value;

    public SeekEvent(@NonNull Listenable listenable, int value) {
        super(listenable);
        this.value = value;
    }
}
