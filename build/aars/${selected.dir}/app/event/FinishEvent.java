package app.event;

import playback.Listenable;

public final class FinishEvent extends EventBase {
    public FinishEvent(Listenable listenable) {
        super(listenable);
    }
}
