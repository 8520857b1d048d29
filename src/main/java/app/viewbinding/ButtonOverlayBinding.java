/*
 * Holds the views of one layout as final fields, so callers reach them without lookups; getRoot
 * returns the root ConstraintLayout.
 */
package app.viewbinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.ui.layout.TouchLimitFrameLayout;

public final class ButtonOverlayBinding implements ViewBinding {
    @NonNull
    public final Button actionButton;

    @NonNull
    public final TouchLimitFrameLayout touchLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Only stores views that are already found; the NonNull annotations state the precondition but
     * are not enforced at runtime, so a null argument would be kept.
     */
    public ButtonOverlayBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Button actionButton,
            @NonNull TouchLimitFrameLayout touchLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView imageView) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.touchLayout = touchLayout;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
    }

    /**
     * Returns the same ConstraintLayout passed as rootLayout, the top view of the bound layout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
