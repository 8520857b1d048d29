package app.util6

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.OutputStream

/**
 * Any exception from recycle is ignored.
 */
fun Bitmap.recycleQuietly() {
    runCatching(Bitmap::recycle)
}

// The bitmap is recycled once compression has been attempted, whatever the outcome.
fun Bitmap.compressSafely(
    outputStream: OutputStream,
    compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 85
): Boolean {
    // A true result only means compress did not throw; the Boolean that compress returns is not
    // checked.
    try {
        compress(compressFormat, quality, outputStream)
    } catch (expected: Throwable) {
        recycleQuietly()
        return false
    }
    recycleQuietly()
    return true
}

fun ByteArray.decodeBytesToBitmap(options: BitmapFactory.Options? = null): Bitmap? {
    // BitmapFactory returns null when the bytes cannot be decoded.
    return BitmapFactory.decodeByteArray(this, 0, size, options)
}

fun ByteArray.decodeBytesToBitmapSafely(options: BitmapFactory.Options? = null): Bitmap? {
    // Also returns null when decoding throws, including errors such as OutOfMemoryError.
    return runCatching { decodeBytesToBitmap(options) }.getOrNull()
}
