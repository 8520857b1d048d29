package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one boolean enabled flag alongside its source.
 */
public final class EnabledEvent extends EventBase {
    public final boolean enabled;

    public EnabledEvent(@NonNull Listenable listenable, boolean enabled) {
        super(listenable);
        this.enabled = enabled;
    }
}
