// Stand-in for the player SDK's script bridge of its ad plugins (app.script.PlayerScriptBridge, the
// name ima/dai/DaiJsBridge gives it; app/setup/PlayerFactory names it c50.PlayerScriptBridge; no file
// of the tree holds it): built over the gated player the plugins' scripts run through, and handed
// to the IMA ad view and the DAI bridge. No member of it is called by the factory.
package app.script;

import app.player.control.EditionGatedPlayer;

public final class PlayerScriptBridge {
    public final EditionGatedPlayer player;

    public PlayerScriptBridge(EditionGatedPlayer player) {
        this.player = player;
    }
}
