package resources

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat

/** Reads a float held as a dimen item (format="float"). */
object ResourceUtils {
    @JvmStatic
    fun getFloat(res: Resources, id: Int): Float = ResourcesCompat.getFloat(res, id)
}
