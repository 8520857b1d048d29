package app.event;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import playback.Listenable;

/**
 * Keeps the caller's list by reference, with an int alongside it.
 */
public final class ListIndexEvent extends EventBase {
    public final ArrayList items;
    public final int newTime;

    public ListIndexEvent(@NonNull Listenable listenable, @NonNull ArrayList items, int newTime) {
        super(listenable);
        this.items = items;
        this.newTime = newTime;
    }
}
