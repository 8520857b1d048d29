package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

public final class IntEvent extends EventBase {
    public final int value;

    public IntEvent(@NonNull Listenable listenable, @NonNull int value) {
        super(listenable);
        this.value = value;
    }
}
