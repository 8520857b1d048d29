/*
 * View binding for a screen holding a JWPlayerView together with a Button, an ImageView and a
 * second ConstraintLayout named container, under a ConstraintLayout root that getRoot returns.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jwplayer.pub.view.JWPlayerView;

import androidx.viewbinding.ViewBinding;

public final class JwPlayerBinding implements ViewBinding {
    @NonNull
    public final Button button;

    /**
     * A separate ConstraintLayout from rootLayout; both have the same type, so they must go into
     * the right constructor slots.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final JWPlayerView playerView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Parameter order differs from the field order above.
     */
    public JwPlayerBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull Button button,
                           @NonNull JWPlayerView playerView,
                           @NonNull ConstraintLayout container,
                           @NonNull ImageView imageView) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.playerView = playerView;
        this.container = container;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
