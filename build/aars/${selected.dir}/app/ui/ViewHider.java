package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A global view tree listener which hides the target view when it is visible.
 */
public final class ViewHider implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Hides the view at most once per visibility change: a view that is already GONE or INVISIBLE
     * is left as is.
     */
    public final View view;

    public ViewHider(View view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }
}
