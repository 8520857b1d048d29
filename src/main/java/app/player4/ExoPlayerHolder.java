/*
 * Adds teardown to PlayerViewHolder. release unpins the holder, detaches the listener from the
 * current surface, releases it and removes its view from the aspect-ratio layout, then posts a
 * TargetRunnable to the handler.
 */
package app.player4;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.video.TargetRunnable;

import com.jwplayer.pub.view.JWPlayerView;

import app.player.control.PlayerStateTracker;

import surface.VideoSurface;

public final class ExoPlayerHolder extends PlayerViewHolder {

    public ExoPlayerHolder(Context context, JWPlayerView jWPlayerView, Handler handler, PlayerStateTracker playerStateTracker) {
        super(context, jWPlayerView, handler, playerStateTracker);
    }

    public final void release() {
        this.pinned = false;
        if (this.surfaceView != null) {
            ((VideoSurface) this.surfaceView).setListener(null);
            ((VideoSurface) this.surfaceView).release();
            this.aspectRatioLayout.removeView(((VideoSurface) this.surfaceView).getView());
            // Clearing the field lets a later release skip the surface block entirely.
            this.surfaceView = null;
        }
        this.handler.post(new TargetRunnable(this, 28));
    }

    /**
     * The variant argument is ignored, so this builds the same holder as the four-argument
     * constructor.
     */
    public ExoPlayerHolder(Context context, JWPlayerView jWPlayerView, Handler handler, PlayerStateTracker playerStateTracker, int variant) {
        super(context, jWPlayerView, handler, playerStateTracker);
    }

}
