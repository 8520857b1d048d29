/*
 * Holds one layout's root ConstraintLayout and its icon ImageView; getRoot returns the root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageOnlyBinding implements ViewBinding {
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Both views are stored unchecked.
     */
    public ImageOnlyBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
