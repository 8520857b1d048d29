package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * The constructor takes version before count, which is the reverse of the field order.
 */
public final class NamedCountEvent extends EventBase {
    public final int count;
    public final String version;

    public NamedCountEvent(@NonNull Listenable listenable, @NonNull String version, int count) {
        super(listenable);
        this.version = version;
        this.count = count;
    }
}
