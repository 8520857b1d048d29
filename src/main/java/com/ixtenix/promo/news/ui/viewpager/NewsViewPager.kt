package com.ixtenix.promo.news.ui.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * The news overlay's pager (layout news_view_pager): swiping can be turned off, and page changes
 * can be slowed by a factor.
 */
class NewsViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var swipable = true
    private var scroller: FactorScroller? = null

    /** The shown ad's auto-play state; NewsPlugin turns it off on the first run. Nothing here reads it. */
    var autoPlay = false

    fun setViewPagerSwipable(swipable: Boolean) {
        this.swipable = swipable
    }

    /** Multiplies the duration of every page change (arrows and setCurrentItem) by [factor]. */
    fun setScrollDurationFactor(factor: Double) {
        val current = scroller ?: try {
            // ViewPager has no setter for its scroller; its own one is replaced once.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            FactorScroller(context).also { field.set(this, it) }
        } catch (e: ReflectiveOperationException) {
            return
        }
        current.factor = factor
        scroller = current
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = swipable && super.onTouchEvent(ev)

    private class FactorScroller(context: Context) : Scroller(context, Interpolator { t ->
        // ViewPager's own interpolator
        val s = t - 1.0f
        s * s * s * s * s + 1.0f
    }) {
        var factor = 1.0

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
        }
    }
}
