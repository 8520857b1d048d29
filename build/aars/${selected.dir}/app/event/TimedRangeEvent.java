package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Holds an int key with two doubles. The constructor order is key, value, width.
 */
public final class TimedRangeEvent extends EventBase {
    public final int key;
    public final double value;
    public final double width;

    public TimedRangeEvent(@NonNull Listenable listenable, int key, double value, double width) {
        super(listenable);
        this.key = key;
        this.value = value;
        this.width = width;
    }
}
