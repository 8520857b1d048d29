/*
 * Draws text with an outline by stroking the text many times at small offsets around a circle,
 * then drawing the normal fill on top. The init block reads the outline color and width from
 * styled attributes and grows the padding so that the shifted strokes stay inside the view. For
 * each outline pass, onDraw switches the shared paint to stroke and the text color to the outline
 * color, then restores fill style and the stored fill color before the final draw.
 */
package com.ixtenix.felis.ixbenia.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import calrivo.ThemeAttrs
import kotlin.math.cos
import kotlin.math.sin

class OutlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Captured once at construction, and onDraw restores this value after every outline pass.
     */
    private val fillColor: Int = currentTextColor
    private var outlineColor: Int = currentTextColor
    private var outlineWidth: Float = 0f
    private var drawingOutline = false

    init {
        attrs?.let {
            // Indices 0 and 1 are positions in ThemeAttrs.attrs, so that array must list the
            // outline color first and the width second.
            context.obtainStyledAttributes(it, ThemeAttrs.attrs).apply {
                outlineColor = getColor(0, currentTextColor)
                outlineWidth = getDimension(1, 0f)
                // Width is truncated per side, for example 3.6px adds 3px on each edge.
                setPadding(
                    paddingStart + outlineWidth.toInt(),
                    paddingTop + outlineWidth.toInt(),
                    paddingEnd + outlineWidth.toInt(),
                    paddingBottom + outlineWidth.toInt()
                )
                recycle()
            }
        }
    }

    // Color changes made while drawing the outline must not schedule a redraw
    override fun invalidate() {
        if (!drawingOutline) {
            super.invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Skipped when the width is zero or the outline would match the fill, since then it could
        // not be seen.
        if (outlineWidth > 0 && outlineColor != fillColor) {
            drawingOutline = true
            val paint = paint
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = outlineWidth
            setTextColor(outlineColor)
            canvas.save()

            // Stroked text is drawn repeatedly, shifted around a circle, to build the outline
            for (i in 0 until 360 step 15) {
                canvas.translate(
                    (outlineWidth * cos(Math.toRadians(i.toDouble()))).toFloat(),
                    (outlineWidth * sin(Math.toRadians(i.toDouble()))).toFloat()
                )
                super.onDraw(canvas)
                // Undoes this pass's shift, so each offset is taken from the original origin
                // rather than adding up.
                canvas.translate(
                    (-outlineWidth * cos(Math.toRadians(i.toDouble()))).toFloat(),
                    (-outlineWidth * sin(Math.toRadians(i.toDouble()))).toFloat()
                )
            }

            canvas.restore()
            paint.style = Paint.Style.FILL
            setTextColor(fillColor)
        }
        super.onDraw(canvas)
        // Cleared only after the fill draw, so calls such as setOutlineColor can schedule redraws
        // again.
        drawingOutline = false
    }

    fun setOutlineColor(color: Int) {
        outlineColor = color
        invalidate()
    }
}
