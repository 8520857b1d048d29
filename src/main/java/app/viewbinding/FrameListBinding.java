/*
 * Holds a layout's root ConstraintLayout, a FrameLayout, a RecyclerView and a nested header
 * binding; getRoot returns the root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrameListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Nested binding: the back and exit images are reached through this object's fields rather
     * than directly here.
     */
    @NonNull
    public final ImageHeaderBinding includedBinding;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Stores the views as given; nothing is looked up or checked at runtime.
     */
    public FrameListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout frameLayout,
            @NonNull ImageHeaderBinding includedBinding,
            @NonNull RecyclerView listView) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.includedBinding = includedBinding;
        this.listView = listView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
