/*
 * Snap helper for horizontal flings that picks the target item from the horizontal velocity and
 * the visible range, or returns -1 when it cannot pick one.
 */
package ixbenia;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public final class IxbeNiaSnapHelper extends LinearSnapHelper {
    @Override
    public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return -1;
        }
        View view = findSnapView(layoutManager);
        if (view == null) {
            return -1;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = manager.findLastVisibleItemPosition();
        int position = layoutManager.getPosition(view);
        // Faster flings snap to the last visible item, slower ones to the first.
        if (velocityX > 400) {
            findFirstVisibleItemPosition = findLastVisibleItemPosition;
        } else if (velocityX >= 400) {
            findFirstVisibleItemPosition = position;
        }
        // The first or last visible position is -1 when nothing is visible, and that is passed on
        // as no target.
        if (findFirstVisibleItemPosition == -1) {
            return -1;
        }
        return findFirstVisibleItemPosition;
    }
}
