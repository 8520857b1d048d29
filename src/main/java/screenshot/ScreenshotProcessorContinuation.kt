package screenshot

import android.graphics.Bitmap
import com.ixtenix.talkingtomtimerush.R

/**
 * Stamps the app icon and the loading-screen logo onto a copy of the screenshot and returns that
 * copy.
 */
internal fun ScreenshotProcessorImpl.processScreenshot(originalBitmap: Bitmap): Bitmap {
    // Load icons as bitmaps
    val iconDrawable = activity.applicationInfo.loadIcon(activity.packageManager)
    val iconBitmap = createBitmapFromDrawable(iconDrawable)
    val logoBitmap = createBitmapFromResource(R.drawable.loading_screen_logo_translation)

    // Overlay the icon and logo on the screenshot bitmap
    val finalBitmap = overlayBitmaps(originalBitmap, iconBitmap, logoBitmap)

    return finalBitmap
}
