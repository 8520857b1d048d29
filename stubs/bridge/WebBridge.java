// Stand-in for the player SDK's script bridge holder (bridge.WebBridge; no file of the tree holds it):
// what app/player/control/PlayerPresenter reads the page's script target from (scriptTarget, whose
// b is the gated player the scripts go through). app/setup/PlayerFactory (out) builds it from the
// player and that target, and hands it to app/player2/PlayerBridge, which sends the native players'
// events to the page through it (as a jsbridge.WebBridge): each event is run in the page as the
// script dispatchEvent(event, args...), its arguments already script literals.
package bridge;

import app.player.control.EditionGatedPlayer;

import com.bugsnag.android.z_2;

public class WebBridge implements jsbridge.WebBridge {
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

    /** Runs the event in the page of the gated player the scripts go through. */
    private void dispatch(String... args) {
        ((EditionGatedPlayer) scriptTarget.b).owner.evaluateJavascript("dispatchEvent(" + String.join(", ", args) + ");");
    }

    public void dispatchEvent(String event, String arg1) {
        dispatch(event, arg1);
    }

    @Override
    public void dispatchEventWithTwoArgs(String event, String arg1, String arg2) {
        dispatch(event, arg1, arg2);
    }

    @Override
    public void dispatchEventWithThreeArgs(String event, String arg1, String arg2, String arg3) {
        dispatch(event, arg1, arg2, arg3);
    }

    @Override
    public void dispatchEventWithFourArgs(String event, String arg1, String arg2, String arg3, String arg4) {
        dispatch(event, arg1, arg2, arg3, arg4);
    }
}
