// Stand-in for the player SDK's UI config (which of the player's controls are shown): the player's
// config holds one; of its control flags only whether the UI is enabled is read (app/player/ui/AdPresenter).
package com.jwplayer.pub.api.configuration;

public class a_2 {
    /** Whether the player's UI (its controls and overlays) is shown; it is unless set. */
    public boolean enabled = true;
}
