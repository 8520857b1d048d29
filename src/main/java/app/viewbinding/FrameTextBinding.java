/*
 * Keeps the root ConstraintLayout, a FrameLayout and a label TextView of one layout; getRoot
 * returns the root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrameTextBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Stores the root, frame and label; callers must pass views already found, because nothing is
     * looked up or checked here.
     */
    public FrameTextBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout frameLayout,
            @NonNull ImageHeaderBinding includedBinding,
            @NonNull RecyclerView view,
            @NonNull TextView labelView) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
