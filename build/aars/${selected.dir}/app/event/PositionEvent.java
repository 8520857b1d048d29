package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying an x and y pair of doubles.
 */
public final class PositionEvent extends EventBase {
    public final double x;
    public final double y;

    public PositionEvent(@NonNull Listenable listenable, double x, double y) {
        super(listenable);
        this.x = x;
        this.y = y;
    }
}
