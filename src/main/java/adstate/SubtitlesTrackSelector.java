/*
 * Applies a subtitle track choice to the local player and, when castSession is non-null and its
 * a() returns true, also passes the same index to castSession.a.a.
 */
package adstate;

import com.jwplayer.a.g_2;

import player.PlayerProvider;

public final class SubtitlesTrackSelector {
    public final PlayerProvider playerProvider;
    public final g_2 castSession;

    public SubtitlesTrackSelector(PlayerProvider playerProvider, g_2 castSession) {
        this.playerProvider = playerProvider;
        this.castSession = castSession;
    }

    /**
     * The local player is always updated first. The second call is skipped when castSession is
     * null or a() returns false.
     */
    public final void selectSubtitleTrack(int trackIndex) {
        playerProvider.getPlayer().setSubtitlesTrack(trackIndex);
        g_2 session = castSession;
        // Mirror the selection on the remote session when it is active.
        if (session != null && session.a()) {
            castSession.a.a(trackIndex);
        }
    }
}
