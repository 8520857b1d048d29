/*
 * Binding around a single ProgressBar, exposed both as root and as spinnerViewSphere;
 * DataFragmentBinding passes the same ProgressBar for both arguments.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

public final class LoadingIndicatorBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ProgressBar root;

    @NonNull
    public final ProgressBar spinnerViewSphere;

    public LoadingIndicatorBinding(@NonNull ProgressBar rootView,
                                   @NonNull ProgressBar spinnerViewSphere) {
        this.root = rootView;
        this.spinnerViewSphere = spinnerViewSphere;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
