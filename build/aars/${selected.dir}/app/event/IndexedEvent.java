package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

public final class IndexedEvent extends EventBase {
    public final int index;

    public IndexedEvent(@NonNull Listenable listenable, @NonNull int index) {
        super(listenable);
        this.index = index;
    }
}
