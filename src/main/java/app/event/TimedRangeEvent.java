package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Holds an int index (a percentage) with two doubles, start and end. The constructor order is
 * index, start, end.
 */
public final class TimedRangeEvent extends EventBase {
    public final int index;
    public final double start;
    public final double end;

    public TimedRangeEvent(@NonNull Listenable listenable, int index, double start, double end) {
        super(listenable);
        this.index = index;
        this.start = start;
        this.end = end;
    }
}
