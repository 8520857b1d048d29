package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Holds two doubles, start and end. Their order in the constructor matters.
 */
public final class RangeEvent extends EventBase {
    public final double start;
    public final double end;

    public RangeEvent(@NonNull Listenable listenable, double newTime, double timeMod) {
        super(listenable);
        this.start = newTime;
        this.end = timeMod;
    }
}
