/*
 * View binding holding a ConstraintLayout root with one ImageView and one TextView, all supplied
 * to the constructor; getRoot returns the root layout.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Argument order is root, image, text, matching the field assignments one to one.
     */
    public ImageTextBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull ImageView image,
                            @NonNull TextView text) {
        this.rootLayout = rootLayout;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
