package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one boolean repeat flag alongside its source.
 */
public final class LoopEvent extends EventBase {
    public final boolean repeat;

    public LoopEvent(@NonNull Listenable listenable, boolean repeat) {
        super(listenable);
        this.repeat = repeat;
    }
}
