package app.player.ui.listeners;

import app.event.IntEvent;

/**
 * The ad-break-end listener (AdEventType.AD_BREAK_END, whose dispatcher calls AdBreakListener's
 * onAdBreakEnd) under the name and method app/player/ui/PlayerControlsViewModel implements it by.
 */
public interface IntListener extends app.listener2.AdBreakListener {
    void onIntValue(IntEvent event);

    @Override
    default void onAdBreakEnd(IntEvent event) {
        onIntValue(event);
    }
}
