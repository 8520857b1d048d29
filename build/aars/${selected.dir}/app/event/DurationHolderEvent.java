package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

public final class DurationHolderEvent extends EventBase {
    public final double duration;

    public DurationHolderEvent(@NonNull Listenable listenable, double duration) {
        super(listenable);
        this.duration = duration;
    }

    /**
     * Returns the same value as the public duration field.
     */
    public final double getDuration() {
        return this.duration;
    }
}
