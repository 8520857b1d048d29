/*
 * Routes touch events by kind. Kind 0 feeds the TorvoRoView's gesture detector and always consumes
 * the event. Any other kind passes the detector, view and event to RichMediaWebView.a and returns
 * its result.
 */
package app.torvoro;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.smaato.sdk.richmedia.widget.RichMediaWebView;

public final class TouchDispatcher implements View.OnTouchListener {
    public final Object target;

    // 0: target is a TorvoRoView, otherwise a GestureDetector
    public final int kind;

    public TouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0: {
                ((TorvoRoView) target).gestureDetector.onTouchEvent(motionEvent);
                return true;
            }

            default:
                // Any kind other than 0 requires the target to be a GestureDetector for this cast.
                return RichMediaWebView.a((GestureDetector) target, view, motionEvent);
        }
    }
}
