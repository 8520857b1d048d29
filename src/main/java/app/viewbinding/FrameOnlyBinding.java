/*
 * Wraps a single FrameLayout that is both the only bound view and the root that getRoot returns.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameOnlyBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * The frame is stored unchecked.
     */
    public FrameOnlyBinding(@NonNull FrameLayout rootFrame) {
        this.rootFrame = rootFrame;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
