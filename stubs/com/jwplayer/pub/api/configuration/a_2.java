// Stand-in for the player SDK's UI config (which of the player's controls are shown), under the
// SDK's field names as player/core/PlayerController reads them; every control is shown unless a
// caller clears its flag. Whether the UI is enabled at all is read by app/player/ui/AdPresenter.
package com.jwplayer.pub.api.configuration;

public class a_2 {
    /** Whether the player's UI (its controls and overlays) is shown; it is unless set. */
    public boolean enabled = true;
    public boolean a = true;
    public boolean b = true;
    public boolean c = true;
    public boolean d = true;
    public boolean e = true;
    public boolean f = true;
    public boolean g = true;
    public boolean h = true;
    public boolean i = true;
    public boolean j = true;
    public boolean k = true;
    public boolean l = true;
    public boolean m = true;
    public boolean n = true;
    public boolean o = true;
    public boolean p = true;
    public boolean q = true;
}
