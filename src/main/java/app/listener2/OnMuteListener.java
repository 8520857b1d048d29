package app.listener2;

import app.event.EnabledEvent;

/**
 * The mute listener (VolumeEventType.MUTE, whose dispatcher calls onEnabled) under the name and
 * method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnMuteListener extends EnabledListener {
    void onMuteChanged(EnabledEvent event);

    @Override
    default void onEnabled(EnabledEvent event) {
        onMuteChanged(event);
    }
}
