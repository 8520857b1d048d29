// Stand-in for the player SDK's load state (app.player.control.LoadState; no file of the tree holds
// it): the state app/player2/PlayerBridge hands to the web player as its string form.
package app.player.control;

public interface LoadState {
}
