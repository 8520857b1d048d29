package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one boolean autoSeek flag alongside its source.
 */
public final class BoolStateEvent extends EventBase {
    public final boolean autoSeek;

    public BoolStateEvent(@NonNull Listenable listenable, boolean autoSeek) {
        super(listenable);
        this.autoSeek = autoSeek;
    }
}
