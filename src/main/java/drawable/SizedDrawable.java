/*
 * Concrete drawable resource whose recycle() does nothing and whose reported class is the held
 * drawable's runtime class.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public final class SizedDrawable extends DrawableResource<Drawable> {
    public SizedDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {
    }

    @SuppressWarnings(value = {"unchecked"})
    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Estimates four bytes per pixel, so 100 by 50 gives 20000; a -1 width with height 50
        // gives -200, which is raised to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }
}
