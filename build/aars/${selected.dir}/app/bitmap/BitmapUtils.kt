package app.bitmap

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

object BitmapUtils {

    /**
     * RGBA_F16 exists only from API 26 (O), so older devices allow ARGB_8888 alone.
     */
    val ALLOWED_CONFIGS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
    } else {
        arrayOf(Bitmap.Config.ARGB_8888)
    }

    val PREFERRED_CONFIG = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // HARDWARE also needs API 26; older devices fall back to ARGB_8888.
        Bitmap.Config.HARDWARE
    } else {
        Bitmap.Config.ARGB_8888
    }

    @Suppress("unused")
    fun getBitmapHeight(drawable: Drawable): Int {
        // Non-bitmap drawables, or a BitmapDrawable with no bitmap, report intrinsic height, which
        // is -1 when there is none.
        return (drawable as? BitmapDrawable)?.bitmap?.height ?: drawable.intrinsicHeight
    }

    @Suppress("unused")
    fun getBitmapWidth(drawable: Drawable): Int {
        return (drawable as? BitmapDrawable)?.bitmap?.width ?: drawable.intrinsicWidth
    }
}
