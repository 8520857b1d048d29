package cardview

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** A card's background: a rounded rectangle in one colour, inset by the shadow padding when compat padding is on. */
class RoundRectDrawable(color: Int, var radius: Float) : Drawable() {
    var elevation = 0f
    var useCompatPadding = false
    var preventCornerOverlap = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val rect = RectF()

    /** Lays the rectangle out in [bounds] (the drawable's own bounds when null), less the shadow padding. */
    fun updateBounds(bounds: Rect?) {
        val b = bounds ?: getBounds()
        rect.set(b.left.toFloat(), b.top.toFloat(), b.right.toFloat(), b.bottom.toFloat())
        if (useCompatPadding) {
            val h = RoundRectHelper.calculateHorizontalPadding(elevation, radius, preventCornerOverlap)
            val v = RoundRectHelper.calculateVerticalPadding(elevation, radius, preventCornerOverlap)
            rect.inset(h, v)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateBounds(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
