package imaging

import android.graphics.Bitmap
import coil3.size.Size
import coil3.transform.Transformation

/**
 * A bitmap transformation that the image loader runs on each loaded image: subclasses give a
 * cache key and the bitmap change, and the loader's own key and transform hand on to them.
 */
abstract class ImageTransformation : Transformation() {

    abstract fun cacheKey(): String

    protected abstract fun transform(bitmap: Bitmap): Bitmap

    override val cacheKey: String
        get() = cacheKey()

    override suspend fun transform(input: Bitmap, size: Size): Bitmap = transform(input)
}
