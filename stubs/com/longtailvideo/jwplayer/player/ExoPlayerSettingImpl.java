// Stand-in for the player SDK's ExoPlayer settings (no file of the tree holds it): the load control
// and the HLS chunkless-preparation flag app/playback/PlayerHost builds its player with; media3's
// default load control, chunkless preparation off.
package com.longtailvideo.jwplayer.player;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.LoadControl;

public class ExoPlayerSettingImpl {
    public ExoPlayerSettingImpl() {
    }

    /** A new default load control for each player (a load control serves one player). */
    public LoadControl getLoadControl() {
        return new DefaultLoadControl();
    }

    public boolean isChunkLessPreparationEnabled() {
        return false;
    }
}
