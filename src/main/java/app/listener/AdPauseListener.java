package app.listener;

import app.event.FinishEvent;
import app.listener2.FinishListener;

/**
 * The listener of AdEventType.AD_PAUSE (whose dispatcher calls onFinish) under the name and method
 * app/player/ui/AdPresenter implements it by.
 */
public interface AdPauseListener extends FinishListener {
    void onAdPause(FinishEvent event);

    @Override
    default void onFinish(FinishEvent event) {
        onAdPause(event);
    }
}
