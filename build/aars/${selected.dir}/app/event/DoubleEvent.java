package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one double value alongside its source listenable.
 */
public final class DoubleEvent extends EventBase {
    public final double value;

    public DoubleEvent(@NonNull Listenable listenable, double value) {
        super(listenable);
        this.value = value;
    }
}
