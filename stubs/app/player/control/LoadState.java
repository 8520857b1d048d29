// Stand-in for the player SDK's load state (app.player.control.LoadState; no file of the tree holds
// it): the state app/player2/PlayerBridge hands to the web player as its string form. The native
// player state (player/bridge/ControllerState) tells the page LOADING when the page loads an item and
// PAUSED when it pauses it.
package app.player.control;

public enum LoadState {
    LOADING,
    PAUSED
}
