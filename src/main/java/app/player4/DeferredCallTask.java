/*
 * Defers one of two calls until it is run. Kind 0 rebuilds the ExoPlayerHolder's surface through
 * PlayerViewHolder.attachSurface, using flag as the texture-view choice and never hiding the
 * layout. Any other kind passes flag to VideoPlayerView.o.
 */
package app.player4;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class DeferredCallTask implements Runnable {
    public final int kind;

    public final Object target;

    public final boolean flag;

    public DeferredCallTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerViewHolder.attachSurface((ExoPlayerHolder) this.target, this.flag, false);
                return;
            default:
                VideoPlayerView.o((VideoPlayerView) this.target, this.flag);
                return;
        }
    }
}
