/*
 * Event carrying a required PlayerState2 named reference; its shape matches SourceEvent except for
 * that field name.
 */
package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;
import playback.PlayerState2;

public final class SourceRefEvent extends EventBase {
    public final PlayerState2 reference;

    public SourceRefEvent(@NonNull Listenable listenable, @NonNull PlayerState2 reference) {
        super(listenable);
        this.reference = reference;
    }
}
