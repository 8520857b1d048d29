package image.mask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import coil.size.d_2
import kotlin.math.max
import app.ads.dispatch.g_2
import x3.a_2

class MaskTransformation(
    private val context: Context,
    private val maskId: Int
) :
    a_2 {

    companion object {
        /**
         * One Paint is shared by every instance. SRC_IN keeps bitmap pixels only where the mask is
         * opaque.
         */
        private val maskPaint = Paint(3).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * The cache key includes maskId, so each mask is cached separately. It also keeps hashCode
     * consistent with equals.
     */
    private val key: String = "${javaClass.name}-$maskId"

    override fun a(): String = key

    /**
     * The result always has the mask's intrinsic size.
     */
    override suspend fun b(bitmap: Bitmap, size: d_2): Bitmap {
        val mask = g_2.a_2.a(context.resources, maskId, null)
            ?: throw IllegalArgumentException("maskId is invalid")
        // A drawable with no intrinsic size reports -1, and createBitmap then throws.
        mask.setBounds(0, 0, mask.intrinsicWidth, mask.intrinsicHeight)

        // Create a bitmap from the mask Drawable with the set bounds:
        val maskBitmap = Bitmap.createBitmap(
            mask.intrinsicWidth,
            mask.intrinsicHeight,
            bitmap.config
        )

        val maskCanvas = Canvas(maskBitmap)
        mask.draw(maskCanvas)

        // Find the scaling and positioning of the InputStream bitmap so that it will fit in the mask:
        val resizeScale = max(
            mask.intrinsicWidth.toFloat() / bitmap.width,
            mask.intrinsicHeight.toFloat() / bitmap.height
        )
        val imageNewWidth = bitmap.width.toFloat() * resizeScale
        val imageNewHeight = bitmap.height.toFloat() * resizeScale

        val xOffset = (mask.intrinsicWidth - imageNewWidth) / 2
        val yOffset = (mask.intrinsicHeight - imageNewHeight) / 2

        val imageDelimiterRect = RectF(
            xOffset,
            yOffset,
            xOffset + imageNewWidth,
            yOffset + imageNewHeight
        )

        // Draw the InputStream bitmap into the Drawable with the maskPaint for the PorterDuff Mode.SRC_IN:
        maskCanvas.drawBitmap(bitmap, null, imageDelimiterRect, maskPaint)

        return maskBitmap
    }

    override fun equals(other: Any?): Boolean =
        other is MaskTransformation && other.maskId == maskId

    override fun hashCode(): Int = key.hashCode()
}
