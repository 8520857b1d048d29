/*
 * Binds a header layout's views: bind looks up the back, exit and header images by id under a root
 * view and builds the binding, or throws naming the first id it could not find.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.talkingtomtimerush.R;

public final class ImageHeaderBinding implements ViewBinding {
    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView exitImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    public ImageHeaderBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView backImage,
            @NonNull ImageView exitImage,
            @NonNull ImageView imageView) {
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.exitImage = exitImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ImageHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id holding the missing view's id; the code after the
        // block runs only on a miss, because success returns inside it.
        missingId: {
            id = R.id.imgBack;
            // findChildViewById searches the children of rootView, and the lookups run in order
            // back, exit, header, so the earliest missing one is reported.
            ImageView backImage = ViewBindings.findChildViewById(rootView, R.id.imgBack);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.imgExit;
            ImageView exitImage = ViewBindings.findChildViewById(rootView, R.id.imgExit);
            if (exitImage == null) {
                break missingId;
            }

            id = R.id.imgHeader;
            ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imgHeader);
            if (imageView == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout, so a root of another type throws
            // ClassCastException.
            return new ImageHeaderBinding((ConstraintLayout) rootView, backImage, exitImage,
                    imageView);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
