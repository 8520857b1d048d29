/*
 * View binding that groups a JWPlayerView, a FrameLayout, an inner ConstraintLayout, a
 * RecyclerView and a nested HeaderBinding under a ConstraintLayout root. The constructor stores
 * each argument as given, and getRoot returns the root.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.pub.view.JWPlayerView;

import androidx.viewbinding.ViewBinding;

public final class PlaylistBinding implements ViewBinding {

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final JWPlayerView playerView;

    /**
     * Nested binding, so header views are reached through it, e.g. header.exitButton.
     */
    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * rootLayout and layout are both ConstraintLayouts; only the first argument becomes the root
     * returned by getRoot.
     */
    public PlaylistBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull FrameLayout frame,
                           @NonNull ConstraintLayout layout,
                           @NonNull JWPlayerView playerView,
                           @NonNull HeaderBinding header,
                           @NonNull RecyclerView recycler) {
        this.rootLayout = rootLayout;
        this.frame = frame;
        this.layout = layout;
        this.playerView = playerView;
        this.header = header;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
