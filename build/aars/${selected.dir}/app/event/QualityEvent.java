package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Event carrying one int count alongside its source listenable.
 */
public final class QualityEvent extends EventBase {
    public final int count;

    public QualityEvent(@NonNull Listenable listenable, int count) {
        super(listenable);
        this.count = count;
    }
}
