/*
 * Holds one layout's root ConstraintLayout with a FrameLayout, a second ConstraintLayout, a
 * TouchLimitFrameLayout, a RecyclerView and a nested header binding; getRoot returns the root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.ui.layout.TouchLimitFrameLayout;

public final class RecyclerFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ConstraintLayout secondaryLayout;

    @NonNull
    public final TouchLimitFrameLayout touchLayout;

    /**
     * Nested binding: the back and exit images are reached through it.
     */
    @NonNull
    public final ImageHeaderBinding includedBinding;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Every view is stored as given; the NonNull annotations are not enforced at runtime.
     */
    public RecyclerFrameBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout frameLayout,
            @NonNull ConstraintLayout secondaryLayout,
            @NonNull TouchLimitFrameLayout touchLayout,
            @NonNull ImageHeaderBinding includedBinding,
            @NonNull RecyclerView listView) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.secondaryLayout = secondaryLayout;
        this.touchLayout = touchLayout;
        this.includedBinding = includedBinding;
        this.listView = listView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
