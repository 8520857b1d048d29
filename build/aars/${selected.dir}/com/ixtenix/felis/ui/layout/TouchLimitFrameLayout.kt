package com.ixtenix.felis.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * [TouchLimitFrameLayout] is a layout class that overrides [FrameLayout]'s implementation of
 * 'onInterceptTouchEvent' method. [onInterceptTouchEvent] intercepts a [MotionEvent.ACTION_DOWN]
 * event that follows the previously accepted one within 100 ms, and intercepts every event while
 * [preventTouchEvents] is set.
 */
class TouchLimitFrameLayout(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** When [preventTouchEvents] is true, every touch event is intercepted so children receive none */
    var preventTouchEvents = false

    /**
     * Time of the last accepted [MotionEvent.ACTION_DOWN], -1 until the first one
     */
    private var lastTouchTime: Long = -1

    /**
     * Implementation of ViewGroup's 'onInterceptTouchEvent'.
     * [onInterceptTouchEvent] intercepts a [MotionEvent.ACTION_DOWN] event that comes within
     * 100 ms of the previously accepted one, or any event while [preventTouchEvents] is set
     *
     * @param ev Touch [MotionEvent]
     *
     * @return True, if the event should be intercepted, otherwise the result of the super call
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // This is checked before the action filter, so moves and ups are taken from children as
        // well as downs.
        if (preventTouchEvents) {
            // intercept event immediately, return true
            return true
        }
        return if (ev == null || ev.action != MotionEvent.ACTION_DOWN) {
            // default behaviour remains for any other ev action than ACTION_DOWN
            super.onInterceptTouchEvent(ev)
        } else {
            // -1 means no earlier touch, so the first ACTION_DOWN is never intercepted by the time
            // rule.
            if (lastTouchTime < 0) { // initialize lastTouchTime
                lastTouchTime = System.currentTimeMillis()

                // check with super
                super.onInterceptTouchEvent(ev)
            } else {
                // A second ACTION_DOWN within 100 ms is intercepted and does not move
                // lastTouchTime, so the window counts from the last accepted tap. Taps at 0, 60
                // and 140 ms are accepted, intercepted, then accepted (140 - 0 > 100).
                if (System.currentTimeMillis() - lastTouchTime <= 100) {
                    // intercept ACTION_DOWN event that follows the previous one within 100 ms
                    true
                } else {
                    // save lastTouchTime and check with super
                    lastTouchTime = System.currentTimeMillis()
                    // Only accepted taps restart the 100 ms window.
                    super.onInterceptTouchEvent(ev)
                }
            }
        }
    }

    companion object
}
