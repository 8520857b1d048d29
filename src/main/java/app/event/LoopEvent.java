/*
 * Event reporting whether looping is on, as one final boolean.
 */
package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

public final class LoopEvent extends EventBase {
    public final boolean loop;

    public LoopEvent(@NonNull Listenable listenable, boolean loop) {
        super(listenable);
        this.loop = loop;
    }
}
