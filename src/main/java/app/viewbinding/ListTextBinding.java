/*
 * Holds one layout's root ConstraintLayout, a RecyclerView, an inner content ConstraintLayout and
 * a caption TextView; getRoot returns the outer root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListTextBinding implements ViewBinding {
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Stores the list, content layout and caption; callers pass views already found, since nothing
     * is checked here.
     */
    public ListTextBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView view,
            @NonNull RecyclerView listView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView captionText) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.contentLayout = contentLayout;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
