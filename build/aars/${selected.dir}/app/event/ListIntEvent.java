package app.event;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import playback.Listenable;

/**
 * Keeps the caller's list by reference. Later changes by the sender stay visible to listeners.
 */
public final class ListIntEvent extends EventBase {
    public final ArrayList items;
    public final int oldIndex;

    public ListIntEvent(@NonNull Listenable listenable, @NonNull ArrayList items, int oldIndex) {
        super(listenable);
        this.items = items;
        this.oldIndex = oldIndex;
    }
}
