/*
 * Runs one pass of the periodic viewability check for the tracker's player view, then reschedules
 * itself on the tracker's handler 500 ms later. Each pass measures how much of the view lies
 * within the display bounds. It notifies the tracker only on the first pass or when the result
 * changes. It stores the result in tracker.lastViewable for the next pass and for the tracker's
 * re-reports.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.jwplayer.pub.view.JWPlayerView;

public final class ViewabilityChecker implements Runnable {

    private final ViewabilityTracker2 tracker;

    public ViewabilityChecker(ViewabilityTracker2 tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // Stays false when the view is not shown, its context is not an Activity, or there is no
        // WindowManager.
        boolean isVisible = false;
        final ViewabilityTracker2 tracker = this.tracker;
        final JWPlayerView playerView = tracker.playerView;
        Context context = playerView.getContext();

        if(playerView.isShown() && context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager wm = activity.getWindowManager();

            if(wm != null) {
                Display display = wm.getDefaultDisplay();
                Point screenSize = new Point();
                display.getSize(screenSize);

                final Rect screen = new Rect(0, 0, screenSize.x, screenSize.y);
                final Rect rect = new Rect();
                final Point p = new Point();
                playerView.getGlobalVisibleRect(rect, p);

                // Only count the part of the view that lies on the screen
                if(rect.intersect(screen)) {
                    // Example: a 1000x500 view has a total area of 500000, so the threshold is
                    // 245000. An on-screen part of 1000x250 (250000) counts as visible, but
                    // 1000x240 (240000) does not.
                    int visibleArea = (rect.bottom - rect.top) * (rect.right - rect.left);
                    int totalArea = playerView.getWidth() * playerView.getHeight();

                    // At least 49% of the player view has to be on screen
                    isVisible = visibleArea >= totalArea * 0.49f;
                } // else the rect was not on screen after all
            }
        }

        Boolean lastViewable = tracker.lastViewable;
        // A null lastViewable means this is the first pass, which always notifies.
        if(lastViewable == null || isVisible != lastViewable) {
            tracker.notifyViewable(isVisible);
            tracker.lastViewable = isVisible;
        }
        tracker.lastViewable = isVisible;
        // Reposting the same instance keeps the loop going until the tracker's handler has its
        // callbacks removed.
        tracker.handler.postDelayed(this, 500);
    }
}
