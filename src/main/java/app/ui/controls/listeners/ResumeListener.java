package app.ui.controls.listeners;

import app.listener2.ShowListener2;

/**
 * The idle listener (PlaybackEventType.IDLE, whose dispatcher calls onShow) under the name and
 * method app/ui/controls/ControlsVisibilityManager implements it by (app.listener2's
 * ResumeListener is the ad dispatcher's BEFORE_COMPLETE listener, another one).
 */
public interface ResumeListener extends ShowListener2 {
    void onResume();

    @Override
    default void onShow() {
        onResume();
    }
}
