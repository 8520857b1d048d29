// Stand-in for the player SDK's script bridge holder (bridge.WebBridge; no file of the tree holds it):
// what app/player/control/PlayerPresenter reads the page's script target from (scriptTarget, whose
// b is the gated player the scripts go through). app/setup/PlayerFactory (out) builds it from the
// player and that target.
package bridge;

import com.bugsnag.android.z_2;

public class WebBridge {
    public final Object player;
    public final z_2 scriptTarget;

    /** The holder it was built with, as app/setup/PlayerFactory reads it back (its crash client). */
    public z_2 getCrashClient() {
        return scriptTarget;
    }

    public WebBridge(Object player, z_2 scriptTarget) {
        this.player = player;
        this.scriptTarget = scriptTarget;
    }
}
