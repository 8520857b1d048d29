/*
 * Binds a layout whose root view is itself a TextView, alongside a second TextView, so getRoot
 * returns a TextView rather than a container.
 */
package app.viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView rootView;

    public TwoTextBinding(
            @NonNull TextView rootView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
