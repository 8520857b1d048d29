/*
 * Binding for the ui_fragment_data layout. inflate inflates it, attaches it to the parent if
 * asked, and then looks up the content container, the error text and the loading indicator in that
 * order. If all three exist it returns a binding; otherwise it throws, naming the first view it
 * failed to find. The root FrameLayout fills both root and contentLayout, and the loading
 * indicator gets its own LoadingIndicatorBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtenix.talkingtomtimerush.R;

public final class DataFragmentBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final TextView errorView;
    @NonNull
    public final LoadingIndicatorBinding loadingIndicator;
    @NonNull
    public final FrameLayout contentLayout;

    public DataFragmentBinding(@NonNull FrameLayout rootView,
                               @NonNull FrameLayout contentContainer,
                               @NonNull TextView errorView,
                               @NonNull LoadingIndicatorBinding loadingIndicator,
                               @NonNull FrameLayout contentLayout) {
        this.root = rootView;
        this.contentContainer = contentContainer;
        this.errorView = errorView;
        this.loadingIndicator = loadingIndicator;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static DataFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to inflate makes root the inflated view itself rather than the parent, so
        // the FrameLayout cast below applies to the layout's own root. When attachToParent is
        // true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.ui_fragment_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id always holds the view currently being looked up, so a null lookup makes the exception
        // name that resource; for example, if the error view is absent, id is R.id.error_view.
        int id = R.id.content_container;

        FrameLayout contentContainer = (FrameLayout)
                androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.content_container);

        if (contentContainer != null) {
            id = R.id.error_view;
            TextView errorView = (TextView)
                    androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.error_view);
            if (errorView != null) {
                id = R.id.loading_indicator_layout;
                View loadingIndicatorLayout = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.loading_indicator_layout);
                if (loadingIndicatorLayout != null) {
                    // initialize Loading Indicator
                    ProgressBar indicator = (ProgressBar) loadingIndicatorLayout;
                    // The view with the loading indicator id must itself be a ProgressBar, or the
                    // cast throws ClassCastException. That one view is passed as both the binding
                    // root and spinnerViewSphere.
                    LoadingIndicatorBinding loadingIndicator = new LoadingIndicatorBinding(indicator, indicator);

                    // contentLayout is the same object as root, not a separate child.
                    FrameLayout contentLayout = (FrameLayout) root;

                    return new DataFragmentBinding(
                            (FrameLayout) root,
                            contentContainer,
                            errorView,
                            loadingIndicator,
                            contentLayout);
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
