/*
 * View binding with a ConstraintLayout root holding a RecyclerView, an inner ConstraintLayout
 * named content and a TextView; all are passed to the constructor, and getRoot returns the root.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerTextBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView text;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The second and third arguments are the recycler and then content, an order different from
     * the field declarations; content and rootLayout share a type.
     */
    public RecyclerTextBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull RecyclerView recycler,
                               @NonNull ConstraintLayout content,
                               @NonNull TextView text) {
        this.rootLayout = rootLayout;
        this.recycler = recycler;
        this.content = content;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
