package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one double duration alongside its source listenable.
 */
public final class DurationEvent extends EventBase {
    public final double duration;

    public DurationEvent(@NonNull Listenable listenable, double duration) {
        super(listenable);
        this.duration = duration;
    }
}
