/*
 * Runnable that decides whether the tracker's player view is viewable and reposts itself every 500
 * ms on the tracker's handler. The view must be shown, attached to an Activity with a window
 * manager, and have at least 49% of its area inside the screen rectangle. Listeners are notified
 * only on the first result and on changes.
 */
package app.playback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public final class VisibilityPoller implements Runnable {
    public final ViewabilityTracker2 viewabilityTracker;

    public VisibilityPoller(ViewabilityTracker2 viewabilityTracker) {
        this.viewabilityTracker = viewabilityTracker;
    }

    @Override
    public final void run() {
        View playerView = this.viewabilityTracker.playerView;
        Context context = playerView.getContext();
        // A view whose context is not an Activity is always reported as not viewable.
        boolean visible = playerView.isShown() && context instanceof Activity;
        if (visible) {
            Activity activity = (Activity) context;
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                Point screen_scale = new Point();
                display.getSize(screen_scale);
                int screen_width = screen_scale.x;
                int screen_height = screen_scale.y;

                Rect screen_bounds = new Rect(0, 0, screen_width, screen_height);
                Rect player_bounds = new Rect();

                playerView.getGlobalVisibleRect(player_bounds, new Point());
                // intersect replaces player_bounds with the overlap of the visible rectangle and
                // the screen, so the sizes below measure only the on-screen part.
                if (player_bounds.intersect(screen_bounds)) {
                    // width
                    int visibleWidth = player_bounds.right - player_bounds.left;
                    // height
                    int visibleHeight = player_bounds.bottom - player_bounds.top;
                    int playerWidth = playerView.getWidth();
                    int player_height = playerView.getHeight();
                    // at least 49% of the player has to be on screen
                    float visible_threshold = (float) (playerWidth * player_height) * 0.49F;
                    // For example, a 1000×500 player has a threshold of 245000. A visible 1000×250
                    // part (250000) counts as viewable; a visible 1000×240 part (240000) does not.
                    visible = ((float) (visibleHeight * visibleWidth) >= visible_threshold);
                } else {
                    visible = false;
                }
            } else {
                visible = false;
            }
        }

        ViewabilityTracker2 viewabilityTracker2 = this.viewabilityTracker;
        Boolean previous = viewabilityTracker2.viewable;
        // 当visible状态改变的时候
        if (previous == null || visible != previous.booleanValue()) {
            // A null previous value means this is the first poll, so the first result is always
            // reported.
            viewabilityTracker2.notifyViewable(visible);
            viewabilityTracker2.viewable = visible;
        }
        viewabilityTracker2.viewable = visible;
        Handler handler = viewabilityTracker2.handler;
        long delay = 500L;
        // Reposts this same instance, keeping one chain alive until the handler's callbacks are
        // removed.
        handler.postDelayed(this, delay);
    }
}
