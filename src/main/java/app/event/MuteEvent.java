/*
 * Event reporting mute state: the constructor's mute argument becomes the final muted field.
 */
package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

public final class MuteEvent extends EventBase {
    public final boolean muted;

    public MuteEvent(@NonNull Listenable listenable, boolean mute) {
        super(listenable);
        this.muted = mute;
    }
}
