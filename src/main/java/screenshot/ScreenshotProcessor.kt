package screenshot

import android.graphics.Bitmap

/**
 * Turns a screenshot of the game into the image that is shared.
 */
interface ScreenshotProcessor {
    fun processBitmap(bitmap: Bitmap): Bitmap
}
