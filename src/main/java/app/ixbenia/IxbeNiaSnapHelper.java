/*
 * Picks the fling target for a LinearSnapHelper. Fast flings jump to the last or first visible
 * item, and slower ones snap to the current snap view's position. A missing snap view or an
 * incompatible layout manager yields NO_POSITION.
 */
package app.ixbenia;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class IxbeNiaSnapHelper extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        View targetSnapView = findSnapView(layoutManager);

        if (targetSnapView == null) {
            return RecyclerView.NO_POSITION;
        }

        // The casts assume a LinearLayoutManager; another ScrollVectorProvider layout manager
        // passes the check above but would throw ClassCastException here.
        int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int centerItemPosition = layoutManager.getPosition(targetSnapView);

        // Only velocityX is compared with this value, in RecyclerView fling units of pixels per
        // second; for example, 1000 selects the last visible item and 200 selects the snap view's
        // position.
        final int MINIMUM_FLING_VELOCITY = 400;

        int targetPosition;
        // Velocities above 400 target the last visible item, and those below -400 target the first.
        if (velocityX > MINIMUM_FLING_VELOCITY) {
            targetPosition = lastVisibleItemPosition;
        } else if (velocityX < -MINIMUM_FLING_VELOCITY) {
            targetPosition = firstVisibleItemPosition;
        } else {
            targetPosition = centerItemPosition;
        }


        if (targetPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        else {
            return targetPosition;
        }
    }
}
