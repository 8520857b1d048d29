package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one string, oldLabel, alongside its source.
 */
public final class StringEvent extends EventBase {
    public final String oldLabel;

    public StringEvent(@NonNull Listenable listenable, @NonNull String oldLabel) {
        super(listenable);
        this.oldLabel = oldLabel;
    }
}
