package imageloading

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Decodes downloaded promo image bytes; null when there are none or they hold no image. */
object ImageLoader {
    @JvmStatic
    fun load(data: ByteArray?): Bitmap? = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
}
