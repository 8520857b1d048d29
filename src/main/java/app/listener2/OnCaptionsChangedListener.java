package app.listener2;

import app.event.IntFlagEvent;

/**
 * The captions-changed listener (ControlEvent.CAPTIONS_CHANGED, whose dispatcher calls
 * onIntFlag) under the name and method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnCaptionsChangedListener extends IntFlagListener {
    void onCurrentIndexChanged(IntFlagEvent event);

    @Override
    default void onIntFlag(IntFlagEvent event) {
        onCurrentIndexChanged(event);
    }
}
