// Stand-in for the player SDK's related-playlist event source (app.player.PlayerEventSource; no file
// of the tree holds it): the type related/PlayerScriptBridge implements and the related-playlist
// code holds; its callers call no member of it.
package app.player;

public interface PlayerEventSource {
}
