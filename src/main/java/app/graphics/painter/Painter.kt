/*
 * Base class for objects that paint into a Compose DrawScope. draw() first compares the requested
 * alpha, tint filter and layout direction with cached state, then offsets the drawing area and
 * calls the subclass's onDraw. A subclass that can apply alpha itself returns true from setAlpha.
 * Otherwise alpha and filters go through a lazily created LayerPaint, and useLayer sends onDraw
 * through a canvas layer call. Alpha and direction are handled only when they differ from the
 * cached values, so state carries over from one draw to the next.
 */
package app.graphics.painter

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.leanback.widget.d0_2

import metrics.Direction

import geometry.Extent
import geometry.Extents
import geometry.Point

import rendering.LayerPaint
import rendering.LayerPaints
import rendering.TintFilter

abstract class Painter {
    /**
     * Starts at DefaultAlpha, so a first draw with alpha 1 skips the alpha step entirely.
     */
    @JvmField
    var alpha: Float = DefaultAlpha

    /**
     * Created only once alpha or a filter has to be applied through a layer, then reused on later
     * draws.
     */
    @JvmField
    var paint: LayerPaint? = null

    /**
     * Starts as Ltr, so the first draw in an Rtl scope calls onLayoutDirectionChanged.
     */
    @JvmField
    var layoutDirection: Direction = Direction.Ltr

    @JvmField
    var useLayer: Boolean = false

    abstract fun getIntrinsicSize(): Long

    open fun setAlpha(alpha: Float): Boolean {
        return false
    }

    /**
     * A ColorPainter counts as solid, and draw then leaves any tint filter off for it.
     */
    open fun isSolidColor(): Boolean = this is ColorPainter

    open fun onLayoutDirectionChanged(layoutDirection: Direction) {
    }

    abstract fun onDraw(scope: DrawScope)

    private val callback: (DrawScope) -> Unit = { scope -> onDraw(scope) }

    fun draw(
        draw: DrawScope,
        size: Long,
        alpha: Float = 1.0F,
        colorFilter: TintFilter? = null
    ) {
        if (this.alpha != alpha) {
            // When setAlpha returns false the subclass has not taken the alpha. Back at
            // DefaultAlpha the layer is switched off; any other value is set on the paint and
            // switches the layer on.
            if (!setAlpha(alpha)) {
                if (alpha == DefaultAlpha) {
                    paint?.setAlpha(alpha)
                    useLayer = false
                } else {
                    var paint = paint
                    if (paint == null) {
                        paint = LayerPaints.create()
                        this.paint = paint
                    }
                    paint.setAlpha(alpha)
                    useLayer = true
                }
            }
            // Cached in both cases, so passing the same alpha on the next draw skips this whole
            // block.
            this.alpha = alpha
        }
        if (null != colorFilter) {
            // Filters go through the layer only for non-solid painters, and a non-null filter is
            // set on the paint again on every draw.
            if (!isSolidColor()) {
                var paint = paint
                if (paint == null) {
                    paint = LayerPaints.create()
                    this.paint = paint
                }
                paint.setColorFilter(colorFilter)
                useLayer = true
            }
        }
        val layoutDirection = draw.layoutDirection
        if (this.layoutDirection != layoutDirection) {
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }
        // Each offset is the draw area's extent minus the requested size; for example, width 100
        // with size width 60 gives translateX 40. The finally block applies the negated offsets,
        // so the scope is restored even if onDraw throws.
        val translateX = Extent.width(draw.a()) - Extent.width(size)
        val translateY = Extent.height(draw.a()) - Extent.height(size)
        draw.y().a.h(0.0F, 0.0F, translateX, translateY)
        try {
            // Nothing is drawn when alpha is zero or below or the size has no area, but the offset
            // is still applied and undone.
            if (alpha > 0.0F
                && Extent.width(size) > 0.0F
                && Extent.height(size) > 0.0F
            ) {
                if (useLayer) {
                    val bounds = d0_2.b(
                        Point.Zero,
                        Extents.of(
                            Extent.width(size),
                            Extent.height(size)
                        )
                    )
                    val canvas = draw.y().b()
                    var paint = paint
                    if (null == paint) {
                        paint = LayerPaints.create()
                        this.paint = paint
                    }
                    // s is always called after z and onDraw, even when onDraw throws, so the two
                    // calls stay paired.
                    try {
                        canvas.z(bounds, paint)
                        onDraw(draw)
                    } finally {
                        canvas.s()
                    }
                } else {
                    onDraw(draw)
                }
            }
        } finally {
            draw.y().a.h(-0.0F, -0.0F, -translateX, -translateY)
        }
    }

    companion object {
        /**
         * Default alpha value used within [Painter] implementations.
         */
        val DefaultAlpha = 1.0f
    }
}
