/*
 * Stamps the app icon and a logo near the top-right corner of a copy of a screenshot.
 * processBitmap hands off to processScreenshot, which rasterises both images with the createBitmap
 * helpers and draws them with overlayBitmaps. The input bitmap is left unchanged.
 */
package screenshot

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineDispatcher

class ScreenshotProcessorImpl(
    val activity: FragmentActivity,
    val scope: CoroutineDispatcher
) : ScreenshotProcessor {

    override fun processBitmap(bitmap: Bitmap): Bitmap = processScreenshot(bitmap)

    internal fun createBitmapFromDrawable(drawable: Drawable): Bitmap {
        // Sized from the drawable's intrinsic size. A drawable without one reports -1, and
        // Bitmap.createBitmap then throws IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    internal fun createBitmapFromResource(drawableId: Int): Bitmap {
        val drawable = ResourcesCompat.getDrawable(activity.resources, drawableId, activity.theme)

        if (drawable == null)
            throw Resources.NotFoundException("Resource ID $drawableId not found")

        return createBitmapFromDrawable(drawable)
    }

    internal fun overlayBitmaps(originalBitmap: Bitmap, iconBitmap: Bitmap, logoBitmap: Bitmap): Bitmap {
        // Drawing needs a mutable bitmap, so the work is done on a copy.
        val mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(mutableBitmap)

        // Calculate the size for the icon
        val iconSize = originalBitmap.width / 10
        val iconWidth = iconSize
        val aspectRatioIcon = iconBitmap.height.toFloat() / iconBitmap.width.toFloat()
        val iconHeight = (aspectRatioIcon * iconWidth).toInt()

        val margin = 20
        val topMargin = 9

        // Define the destination rectangle for the icon
        val iconLeft = originalBitmap.width - iconWidth - margin
        val iconTop = topMargin
        val iconRight = originalBitmap.width - margin
        val iconBottom = iconTop + iconHeight

        val destRect = Rect(iconLeft, iconTop, iconRight, iconBottom)

        // Draw the icon
        canvas.drawBitmap(iconBitmap, null, destRect, null)

        // Calculate the size for the logo
        val logoSize = iconSize
        val aspectRatioLogo = logoBitmap.height.toFloat() / logoBitmap.width.toFloat()
        // The logo is 2.5 icon sizes tall. A 400x200 logo with iconSize 108 comes out 135 high
        // and, back through the ratio, 270 wide.
        val logoHeight = (aspectRatioLogo * logoSize * 2.5f).toInt()

        // Calculate new logo width based on its aspect ratio
        val aspectRatioLogoDrawable = logoBitmap.width.toFloat() / logoBitmap.height.toFloat()
        val logoWidthOriginal = (logoHeight * aspectRatioLogoDrawable).toInt()

        // Ensure the logo does not exceed half the original bitmap width
        val logoWidthCorrected = if (logoWidthOriginal > originalBitmap.width / 2) {
            // Only the width is capped, at half the screenshot width; the height is kept, so a
            // capped logo is squeezed horizontally.
            originalBitmap.width / 2
        } else {
            logoWidthOriginal
        }

        // Define the destination rectangle for the logo, aligned vertically to the center of the icon
        val logoTop = (iconTop + iconBottom) / 2 - logoHeight / 2 - 11
        val logoLeft = iconLeft - margin
        // logoRight holds the logo's left x: 932 - 270 = 662 in the example. The Rect below
        // therefore runs from logoRight to logoLeft, and the logo ends 20 px left of the icon.
        val logoRight = logoLeft - logoWidthCorrected
        val logoBottom = logoTop + logoHeight

        val logoDestRect = Rect(logoRight, logoTop, logoLeft, logoBottom)

        // Draw the logo
        canvas.drawBitmap(logoBitmap, null, logoDestRect, null)

        return mutableBitmap
    }
}
