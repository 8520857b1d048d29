package androidx.media3.exoplayer.video;

import app.player4.ExoPlayerHolder;

/**
 * A merged lambda group (target, kind) of which this file holds one case: 28, posted by
 * ExoPlayerHolder.release once its surface is let go, which takes the holder's aspect-ratio layout
 * out of the player view. Its other callers (case 1 of app/display/DispatchFunction, case 26 of
 * app/player/control/PlayerPresenter) are out of the build.
 */
public final class TargetRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TargetRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 28:
                ExoPlayerHolder holder = (ExoPlayerHolder) this.target;
                if (holder.aspectRatioLayout != null) {
                    holder.playerView.removeView(holder.aspectRatioLayout);
                }
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
