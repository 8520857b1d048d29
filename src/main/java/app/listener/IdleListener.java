package app.listener;

import app.event.IdleEvent;
import app.listener2.ShowListener2;

/**
 * The idle listener (PlaybackEventType.IDLE, whose dispatcher calls onShow without the event)
 * under the name and method app/player/ui/CastPresenter implements it by; the dispatcher hands
 * on no event, so none is passed.
 */
public interface IdleListener extends ShowListener2 {
    void onIdle(IdleEvent event);

    @Override
    default void onShow() {
        onIdle(null);
    }
}
