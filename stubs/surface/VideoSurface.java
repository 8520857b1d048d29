// Stand-in for the player SDK's video surface views (no file of the tree holds them; with
// SurfaceViewSurface and TextureViewSurface beside it): the view app/player4/PlayerViewHolder puts
// in its aspect-ratio layout, the Surface the player draws on, and the waiter it tells once that
// surface is there.
package surface;

import android.view.Surface;
import android.view.View;

import app.player4.PlayerViewHolder;

public interface VideoSurface {
    /** The surface to draw on, or null while the view has none. */
    Surface getSurface();

    /** The waiter told when the surface becomes available; null stops telling. */
    void setListener(PlayerViewHolder.ReadyWaiter listener);

    /** Lets the surface go. */
    void release();

    View getView();
}
