// Stand-in for the player SDK's load state (app.player.control.LoadState; no file of the tree holds
// it): the state app/player2/PlayerBridge hands to the web player as its string form (the constant's
// name). The native player state (player/bridge/ControllerState) tells the page LOADING when the page
// loads an item, PAUSED when it pauses it, and its host's state: PLAYING when the host plays,
// BUFFERING when it waits for data after it has played, COMPLETE when the item has ended.
package app.player.control;

public enum LoadState {
    LOADING,
    PAUSED,
    PLAYING,
    BUFFERING,
    COMPLETE
}
