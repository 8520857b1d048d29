/*
 * Ties a placeholder container's visibility to whether it has children: adding a child reveals it,
 * and removing the last child hides it.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.promo.news.ui.SoftViewPlaceholderView;

import java.util.Objects;

public final class PlaceholderHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final SoftViewPlaceholderView view;

    public PlaceholderHierarchyListener(SoftViewPlaceholderView softViewPlaceholderView) {
        this.view = softViewPlaceholderView;
    }

    @Override
    public final void onChildViewAdded(View view, View view2) {
        Objects.toString(view);
        Objects.toString(view2);
        // isShown is false when any ancestor is hidden, so setVisibility(0) may run even when the
        // view itself is already VISIBLE.
        if (!this.view.isShown()) {
            this.view.setVisibility(0);
        }
    }

    @Override
    public final void onChildViewRemoved(View view, View view2) {
        Objects.toString(view);
        Objects.toString(view2);
        if (this.view.getChildCount() <= 0) {
            // 8 is View.GONE, so an empty placeholder takes no layout space.
            this.view.setVisibility(8);
        }
    }
}
