/*
 * View binding whose root is the single FrameLayout it holds; getRoot returns that frame, so there
 * is no separate container.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootFrame;

    public FrameBinding(@NonNull FrameLayout rootFrame) {
        this.rootFrame = rootFrame;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootFrame;
    }
}
