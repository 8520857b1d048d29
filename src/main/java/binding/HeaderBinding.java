/*
 * Binds a header layout. bind looks up the back and exit ImageViews by id inside the given view,
 * requires a third child with id imgHeader to exist without keeping it, and wraps the view, cast
 * to ConstraintLayout, as the root.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.talkingtomtimerush.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding implements ViewBinding {

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView exitButton;

    @NonNull
    public final ConstraintLayout rootLayout;

    public HeaderBinding(@NonNull ConstraintLayout rootLayout,
                         @NonNull ImageView backButton,
                         @NonNull ImageView exitButton) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.exitButton = exitButton;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View view) {
        // i tracks the id being checked, so the exception names the first missing view. For
        // example, with imgBack found and imgExit absent, the message ends in the resource name of
        // imgExit.
        int i = R.id.imgBack;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imgBack);
        if (imageView != null) {
            i = R.id.imgExit;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.imgExit);
            if (imageView2 != null) {
                i = R.id.imgHeader;
                if (ViewBindings.findChildViewById(view, R.id.imgHeader) != null) {
                    // The cast fails with ClassCastException if the view is not a
                    // ConstraintLayout.
                    return new HeaderBinding((ConstraintLayout) view, imageView, imageView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
