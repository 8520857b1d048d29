/*
 * Lets IMA poll the content player's progress. It reports "not ready" until a player exists with a
 * positive duration, and otherwise returns the player's current position and duration.
 */
package com.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.webview.providers.PlayerProvider;

import player.adapter.AbstractWebPlayer;

public final class JwContentProgressProvider implements ContentProgressProvider {
    private final PlayerProvider playerSource;

    public JwContentProgressProvider(PlayerProvider playerSource) {
        this.playerSource = playerSource;
    }

    @Override
    public final VideoProgressUpdate getContentProgress() {
        AbstractWebPlayer jwPlayer = (AbstractWebPlayer) this.playerSource.get();
        // A zero or negative duration, as before media is loaded, is treated as not ready.
        if (jwPlayer == null || (jwPlayer.getDuration() <= 0L)) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(jwPlayer.getPosition(), jwPlayer.getDuration());
    }
}
