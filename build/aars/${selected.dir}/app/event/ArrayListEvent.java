package app.event;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import playback.Listenable;

/**
 * Holds the caller's list itself, so listeners see later changes.
 */
public final class ArrayListEvent extends EventBase {
    public final ArrayList items;

    public ArrayListEvent(@NonNull Listenable listenable, @NonNull ArrayList items) {
        super(listenable);
        this.items = items;
    }
}
