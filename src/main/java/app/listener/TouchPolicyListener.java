/*
 * Touch listener that delegates to f7_2.a and returns its result, which tells Android whether the
 * touch was consumed.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.f7_2;

public final class TouchPolicyListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return f7_2.a(view, motionEvent);
    }
}
