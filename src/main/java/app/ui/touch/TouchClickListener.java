/*
 * Turns a quick, nearly stationary touch into a click on the video view. A DOWN event records the
 * time and position, and an UP event compares against them. Subclasses must also be
 * VideoTouchHandler instances.
 */
package app.ui.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import renderer.video.VideoTouchHandler;

public abstract class TouchClickListener implements View.OnTouchListener {
    public long lastDownTime;
    public float downX;
    public float downY;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP; any other action is ignored.
        if (action != 0) {
            if (action == 1) {
                // A short touch that barely moved counts as a click on the video.
                if (System.currentTimeMillis() - lastDownTime < 1000) {
                    Context context = view.getContext();
                    float xDist = downX - motionEvent.getX();
                    float yDist = downY - motionEvent.getY();

                    // Pixels are converted to dp and rounded: at density 2.0, a 20px by 10px move
                    // gives 22.36px, then 11.18dp, then 11, which counts as a click.
                    int distanceInDp = (int) ((float) Math.sqrt((double) (xDist * xDist + yDist * yDist)) / (context.getResources().getDisplayMetrics().density) + 0.5f);

                    if (distanceInDp < 15) {
                        ((VideoTouchHandler) this).getVideoView().onVideoClicked();
                    }
                }
            }
        } else {
            lastDownTime = System.currentTimeMillis();
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        }
        // Every event is consumed, including moves and cancels.
        return true;
    }
}
