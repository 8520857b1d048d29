package app.actionkind;

import app.event.RewardedFailureCallback;

public interface SetupListener extends RewardedFailureCallback {

    /**
     * Receives a SetupEvent carrying the player configuration.
     */
    void onSetup(SetupEvent event);
}
