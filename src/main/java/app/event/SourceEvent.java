/*
 * Event carrying a required PlayerState2 as its final state field, together with its source.
 */
package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;
import playback.PlayerState2;

public final class SourceEvent extends EventBase {
    public final PlayerState2 state;

    public SourceEvent(@NonNull Listenable listenable, @NonNull PlayerState2 state) {
        super(listenable);
        this.state = state;
    }
}
