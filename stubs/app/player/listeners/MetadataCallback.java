// Stand-in for the player SDK's metadata callback of its media3 host (app.player.listeners.
// MetadataCallback; no file of the tree holds it): the type app/playback/PlayerEventDispatcher keeps
// its metadata listener under (player/bridge/MetadataListener, through StateListener).
package app.player.listeners;

public interface MetadataCallback {
}
