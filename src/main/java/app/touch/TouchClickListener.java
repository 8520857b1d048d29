/*
 * Recognises a click from a touch sequence: a down event records time and position, and the
 * following up event counts as a click if it comes within 1000 ms and the finger moved less than
 * 15dp. A click goes to the owning VideoRendererView, which tracks VIDEO_CLICKED when click
 * tracking is on.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

import ads.bridge.VideoEvent;
import videorenderer.PlayerTouchListener;
import videorenderer.QuartileTracker;
import videorenderer.VideoRendererView;
import app.util.ContinuationHelper;

public abstract class TouchClickListener implements View.OnTouchListener {
    public long downTime;
    public float downX;
    public float downY;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        boolean isClick = false;
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions change nothing.
        if (action == 0) {
            this.downTime = System.currentTimeMillis();
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
        } else if (action == 1) {
            boolean isQuickTap = System.currentTimeMillis() - this.downTime < 1000;
            if (isQuickTap) {
                Context context = view.getContext();
                float startX = this.downX;
                float startY = this.downY;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // For example, a move of 6px in x and 8px in y gives a 10px distance, which is
                // converted to dp before the comparison.
                float dx = startX - x;
                float dy = startY - y;
                // A tap counts as a click only if the finger moved less than 15dp
                if (ContinuationHelper.pxToDp((float) Math.sqrt((dy * dy) + (dx * dx)), context) < 15.0f) {
                    isClick = true;
                }
            }
            if (isClick) {
                // Casts to PlayerTouchListener, so other subclasses throw ClassCastException on a
                // click.
                VideoRendererView owner = ((PlayerTouchListener) this).owner;
                if (owner.trackClicks) {
                    QuartileTracker quartileTracker = owner.quartileTracker;
                    Objects.requireNonNull(quartileTracker.eventListener);
                    quartileTracker.track(VideoEvent.VIDEO_CLICKED);
                } else {
                    Objects.requireNonNull(owner.clickListener);
                }
            }
        }
        // Returns true for every event, which consumes the whole gesture.
        return true;
    }
}
