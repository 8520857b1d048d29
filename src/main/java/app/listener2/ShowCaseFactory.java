package app.listener2;

import app.event.BooleanFlagEvent;

/**
 * The control-bar visibility listener (MediaEvent.CONTROLBAR_VISIBILITY, whose dispatcher calls
 * onBooleanFlag) under the name app/playback/PlayerHost implements it by.
 */
public interface ShowCaseFactory extends BooleanFlagListener {
    void onControlBarVisibility(BooleanFlagEvent event);

    @Override
    default void onBooleanFlag(BooleanFlagEvent event) {
        onControlBarVisibility(event);
    }
}
