/*
 * Sets the aspect ratio on the owner's current layout with resize mode 4, which is Media3 zoom: it
 * fills the layout and crops the overflow. It matches FitAspectRatioTask except for the mode.
 */
package app.player4;

import androidx.media3.ui.AspectRatioFrameLayout;

public final class ZoomAspectRatioTask implements Runnable {
    public final ExoPlayerHolder owner;

    public final float aspectRatio;

    public ZoomAspectRatioTask(ExoPlayerHolder exoPlayerHolder, float aspectRatio) {
        this.owner = exoPlayerHolder;
        this.aspectRatio = aspectRatio;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlayerViewHolder playerViewHolder = this.owner;
        AspectRatioFrameLayout aspectRatioFrameLayout = playerViewHolder.aspectRatioLayout;
        aspectRatioFrameLayout.setAspectRatio(this.aspectRatio);
        playerViewHolder.aspectRatioLayout.setResizeMode(4);
    }
}
