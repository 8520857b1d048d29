package app.event;

import androidx.annotation.NonNull;

import app.offset.StartPosition;
import playback.Listenable;

/**
 * Event carrying a StartPosition target alongside its source.
 */
public final class ReferenceEvent extends EventBase {
    public final StartPosition target;

    public ReferenceEvent(@NonNull Listenable listenable, @NonNull StartPosition target) {
        super(listenable);
        this.target = target;
    }
}
