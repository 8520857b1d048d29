/*
 * Paints one solid color over the whole draw area through DrawCalls.fillRect, applying its own
 * alpha; equality and hashCode depend only on the color value.
 */
package app.graphics.painter

import androidx.compose.ui.graphics.drawscope.DrawScope

import hashing.LongHash

import geometry.Extent

import rendering.ColorValues

import drawing.DrawCalls

class ColorPainter(
    @JvmField val color: Long
) : Painter() {
    @JvmField
    val intrinsicSize: Long = Extent.UNSPECIFIED

    @JvmField
    var colorAlpha: Float = 1.0f

    override fun getIntrinsicSize(): Long {
        return intrinsicSize
    }

    override fun onDraw(draw: DrawScope) {
        DrawCalls.fillRect(draw, color, 0L, 0L, colorAlpha, null, null, 0, 86, null)
    }

    /**
     * Returning true tells Painter.draw that the alpha is handled here, so no layer paint is made
     * for it and the next onDraw passes the value to the fill.
     */
    override fun setAlpha(alpha: Float): Boolean {
        this.colorAlpha = alpha
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorPainter) return false
        return ColorValues.sameColor(color, other.color)
    }

    override fun hashCode(): Int = LongHash.of(color)

    override fun toString(): String = "ColorPainter(color=${ColorValues.describe(color)})"
}
