// Stand-in for the player SDK's metrics listener of its media3 host (app.playback.
// PlayerMetricsListener; no file of the tree holds it): a player listener that
// app/playback/PlayerEventDispatcher registers with the player beside itself.
package app.playback;

import androidx.media3.common.Player;

public interface PlayerMetricsListener extends Player.Listener {
}
