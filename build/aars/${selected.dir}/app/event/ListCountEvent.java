package app.event;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import playback.Listenable;

/**
 * Keeps the caller's list by reference, paired with an int logLevel.
 */
public final class ListCountEvent extends EventBase {
    public final ArrayList items;
    public final int logLevel;

    public ListCountEvent(@NonNull Listenable listenable, @NonNull ArrayList items, int logLevel) {
        super(listenable);
        this.items = items;
        this.logLevel = logLevel;
    }
}
