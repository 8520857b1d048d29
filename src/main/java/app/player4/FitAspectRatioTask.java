/*
 * Sets a fixed aspect ratio on the owner's AspectRatioFrameLayout with resize mode 0. In Media3
 * that mode is fit, so the content stays whole inside the layout.
 */
package app.player4;

import androidx.media3.ui.AspectRatioFrameLayout;

public final class FitAspectRatioTask implements Runnable {
    public final ExoPlayerHolder owner;

    public final float aspectRatio;

    public FitAspectRatioTask(ExoPlayerHolder exoPlayerHolder, float aspectRatio) {
        this.owner = exoPlayerHolder;
        this.aspectRatio = aspectRatio;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlayerViewHolder playerViewHolder = this.owner;
        // The layout is read when the task runs, so a layout that attachSurface rebuilt after
        // posting is the one that changes.
        AspectRatioFrameLayout aspectRatioFrameLayout = playerViewHolder.aspectRatioLayout;
        aspectRatioFrameLayout.setAspectRatio(this.aspectRatio);
        playerViewHolder.aspectRatioLayout.setResizeMode(0);
    }
}
