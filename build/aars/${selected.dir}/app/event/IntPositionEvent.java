package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

public final class IntPositionEvent extends EventBase {
    public final int position;

    public IntPositionEvent(@NonNull Listenable listenable, @NonNull int position) {
        super(listenable);
        this.position = position;
    }
}
