/*
 * View binding that keeps a ConstraintLayout root together with a FrameLayout, a RecyclerView and
 * a nested HeaderBinding. Callers construct it directly with views already found, and getRoot
 * returns the ConstraintLayout.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class FrameRecyclerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout frame;

    /**
     * A nested binding rather than a view, so header buttons are reached through it, e.g.
     * header.backButton.
     */
    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final RecyclerView recycler;


    public FrameRecyclerBinding(@NonNull ConstraintLayout rootLayout,
                                @NonNull FrameLayout frame,
                                @NonNull HeaderBinding header,
                                @NonNull RecyclerView recycler) {
        this.rootLayout = rootLayout;
        this.frame = frame;
        this.header = header;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
