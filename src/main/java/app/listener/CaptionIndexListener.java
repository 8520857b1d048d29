package app.listener;

import app.event.IntFlagEvent;
import app.listener2.IntFlagListener;

/**
 * The captions-changed listener (ControlEvent.CAPTIONS_CHANGED, whose dispatcher calls onIntFlag)
 * under the name and method app/player/ui/CaptionsPresenter implements it by.
 */
public interface CaptionIndexListener extends IntFlagListener {
    void onCaptionIndexChanged(IntFlagEvent event);

    @Override
    default void onIntFlag(IntFlagEvent event) {
        onCaptionIndexChanged(event);
    }
}
