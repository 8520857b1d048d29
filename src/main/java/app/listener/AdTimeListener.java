package app.listener;

import app.event.PositionEvent;
import app.listener2.PositionListener;

/**
 * The listener of AdEventType.AD_TIME (whose dispatcher calls onPosition) under the name and method
 * app/player/ui/AdPresenter implements it by.
 */
public interface AdTimeListener extends PositionListener {
    void onAdTime(PositionEvent event);

    @Override
    default void onPosition(PositionEvent event) {
        onAdTime(event);
    }
}
