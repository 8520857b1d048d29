/*
 * View binding pairing a ConstraintLayout root with one ImageView, both passed in by the caller;
 * getRoot returns the ConstraintLayout.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageBinding implements ViewBinding {

    @NonNull
    public final ImageView image;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * No lookup happens here; the caller supplies both views already found.
     */
    public ImageBinding(@NonNull ConstraintLayout rootLayout,
                        @NonNull ImageView image) {
        this.rootLayout = rootLayout;
        this.image = image;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
