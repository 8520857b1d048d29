/*
 * Masks a bitmap with a drawable. The result has the mask's intrinsic size, and the source is
 * scaled to cover it and centred. Only the pixels the mask covers keep the source's colour. The
 * cache key and equality both come from the mask resource id alone, so two instances with the same
 * id are interchangeable.
 */
package app.imagemask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.core.content.res.ResourcesCompat
import imaging.ImageTransformation

/**
 * A transformation that applies a mask to a bitmap using a
 * drawable mask resource.
 *
 * @param context the Context
 * @param maskRes mask drawable resource id
 */
internal class DrawableMaskTransformation : ImageTransformation {
    private val context: Context
    private val maskId: Int
    private val key: String

    constructor(context: Context, maskRes: Int) : super() {
        this.context = context
        maskId = maskRes
        key = DrawableMaskTransformation::class.java.name + "-" + maskId
    }

    override fun cacheKey(): String {
        return key
    }

    public override fun transform(bitmap: Bitmap): Bitmap {
        val res = context.resources
        // A resource that yields no drawable fails here with IllegalArgumentException.
        val mask = ResourcesCompat.getDrawable(res, maskId, null) ?: throw IllegalArgumentException("maskId is invalid")
        mask.setBounds(0, 0, mask.intrinsicWidth, mask.intrinsicHeight)
        // A bitmap without a config is returned unchanged, and no mask is applied.
        val bitmapConfig = bitmap.config ?: return bitmap
        val targetBitmap = Bitmap.createBitmap(
            mask.intrinsicWidth, mask.intrinsicHeight,
            bitmapConfig,
        )
        val canvas = Canvas(targetBitmap)
        mask.draw(canvas)
        // This is a cover scale: the larger ratio makes the source fill both mask dimensions, and
        // the overflow is cropped. For a 100x100 mask and a 200x100 source, scale is max(0.5, 1.0)
        // = 1.0, so the source is drawn 200x100 at left -50, top 0.
        val scale = maxOf(
            mask.intrinsicWidth.toFloat() / bitmap.width,
            mask.intrinsicHeight.toFloat() / bitmap.height,
        )
        val scaledWidth = scale * bitmap.width
        val scaledHeight = scale * bitmap.height
        val left = (mask.intrinsicWidth - scaledWidth) / 2
        val top = (mask.intrinsicHeight - scaledHeight) / 2

        canvas.drawBitmap(
            bitmap,
            null,
            RectF(left, top, left + scaledWidth, top + scaledHeight),
            maskPaint,
        )

        return targetBitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is DrawableMaskTransformation &&
            other.maskId == maskId
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    private companion object {
        /**
         * SRC_IN keeps the source only where the mask already drawn on the canvas has alpha, so
         * the mask must be drawn first. This paint is shared by all instances.
         */
        private val maskPaint: Paint =
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).also {
                it.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            }
    }
}
