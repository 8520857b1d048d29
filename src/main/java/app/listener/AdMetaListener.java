package app.listener;

import app.event.SeekEvent;
import app.listener2.SeekListener;

/**
 * The listener of AdEventType.AD_META (whose dispatcher calls onSeek) under the name and method
 * app/player/ui/AdPresenter implements it by.
 */
public interface AdMetaListener extends SeekListener {
    void onAdMetaUpdated(SeekEvent event);

    @Override
    default void onSeek(SeekEvent event) {
        onAdMetaUpdated(event);
    }
}
