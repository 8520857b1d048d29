/*
 * View binding holding a ConstraintLayout root, a FrameLayout and two TextViews, filled directly
 * by the constructor; getRoot returns the ConstraintLayout.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameTwoTextBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Arguments map one to one onto fields; the two TextViews are told apart only by position,
     * first then second.
     */
    public FrameTwoTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull FrameLayout frame, @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootLayout = rootLayout;
        this.frame = frame;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
