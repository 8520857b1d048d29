package app.promo.news

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Set on the house interstitial's container while it shows: takes every touch, so none reaches the views below. */
class TouchBlocker : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
