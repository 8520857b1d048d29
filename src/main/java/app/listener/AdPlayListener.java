package app.listener;

import app.event.SourceEvent;
import app.listener2.SourceListener;

/**
 * The listener of AdEventType.AD_PLAY (whose dispatcher calls onSource) under the name and method
 * app/player/ui/AdPresenter implements it by.
 */
public interface AdPlayListener extends SourceListener {
    void onAdPlay(SourceEvent event);

    @Override
    default void onSource(SourceEvent event) {
        onAdPlay(event);
    }
}
