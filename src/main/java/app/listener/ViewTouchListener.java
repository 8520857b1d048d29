/*
 * Touch listener returning Ua.a(view, event), so that call decides whether the touch is consumed.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Ua;

public final class ViewTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return Ua.a(view, motionEvent);
    }
}
