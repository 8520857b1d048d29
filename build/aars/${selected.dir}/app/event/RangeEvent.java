package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Holds two doubles, newTime and timeMod. Their order in the constructor matters.
 */
public final class RangeEvent extends EventBase {
    public final double newTime;
    public final double timeMod;

    public RangeEvent(@NonNull Listenable listenable, double newTime, double timeMod) {
        super(listenable);
        this.newTime = newTime;
        this.timeMod = timeMod;
    }
}
