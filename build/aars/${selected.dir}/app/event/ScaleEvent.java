package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one int snapshotType alongside its source.
 */
public final class ScaleEvent extends EventBase {
    public final int snapshotType;

    public ScaleEvent(@NonNull Listenable listenable, int snapshotType) {
        super(listenable);
        this.snapshotType = snapshotType;
    }
}
