/*
 * Keeps a placeholder container's visibility in step with its children: a child being added shows
 * it, and the last child being removed hides it.
 */
package app.torvoro;

import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.promo.news.ui.SoftViewPlaceholderView;

import java.util.Objects;

import org.slf4j.Logger;

import app.init.LoggerHolder;

public class PlaceholderHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final SoftViewPlaceholderView placeholderView;

    public PlaceholderHierarchyListener(SoftViewPlaceholderView softViewPlaceholderView) {
        this.placeholderView = softViewPlaceholderView;
    }

    @Override
    public void onChildViewAdded(View view, View view2) {
        Logger logger = LoggerHolder.getLogger();
        Objects.toString(view);
        Objects.toString(view2);
        // Throws NullPointerException before any visibility change if LoggerHolder returns no
        // logger.
        Objects.requireNonNull(logger);
        // isShown is also false when an ancestor is hidden, so the placeholder may be set VISIBLE
        // (0) and still not appear on screen.
        if (!this.placeholderView.isShown()) {
            this.placeholderView.setVisibility(0);
        }
    }

    @Override
    public void onChildViewRemoved(View view, View view2) {
        Logger logger = LoggerHolder.getLogger();
        Objects.toString(view);
        Objects.toString(view2);
        Objects.requireNonNull(logger);
        // Checked after the removal, so a count of 0 means the last child just left; 8 is
        // View.GONE, which also frees its layout space.
        if (this.placeholderView.getChildCount() <= 0) {
            this.placeholderView.setVisibility(8);
        }
    }
}
