/*
 * Base resource holding one non-null Drawable; get() hands out a fresh Drawable from its constant
 * state when one exists, and initialize() builds drawing caches ahead of use.
 */
package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        // A null drawable fails here with a NullPointerException carrying this message.
        Preconditions.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    @NonNull
    @Override
    public Object get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            // without a constant state the drawable itself is returned
            return drawable;
        } else {
            // Each call returns a new Drawable that shares the constant state, so changing one
            // copy's bounds leaves the held one untouched.
            return constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        // Bitmap drawables prepare their bitmap and GIFs their first frame; any other type does
        // nothing.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
