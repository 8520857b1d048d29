package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * A progress notice of the player; it carries nothing beyond its source.
 */
public final class ProgressEvent extends EventBase {
    public ProgressEvent(@NonNull Listenable listenable) {
        super(listenable);
    }
}
