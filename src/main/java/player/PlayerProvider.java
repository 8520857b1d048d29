package player;

import player.adapter.PlayerApi;

/**
 * Hands out the current player (adstate/SubtitlesTrackSelector sets the caption track on it).
 */
public interface PlayerProvider {
    PlayerApi getPlayer();
}
