/*
 * View binding exposing a ConstraintLayout root, a FrameLayout and a TextView; getRoot returns the
 * ConstraintLayout.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class FrameTextBinding implements ViewBinding {

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final TextView text;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Of the five arguments, only rootLayout, frame and text become fields reachable through this
     * binding, though the signature also requires a header and a recycler.
     */
    public FrameTextBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull FrameLayout frame,
                            @NonNull HeaderBinding header,
                            @NonNull RecyclerView recycler,
                            @NonNull TextView text) {
        this.rootLayout = rootLayout;
        this.frame = frame;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
