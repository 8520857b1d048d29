package creatives

import android.content.Context

/**
 * The size the RTB adapters ask a creative for: the screen's width and height in dp (a full-screen
 * ad fills it). Without a context the size is 0.
 */
class CreativeSizesUtils {
    fun getWidth(context: Context?): Int = context?.resources?.displayMetrics?.let { (it.widthPixels / it.density).toInt() } ?: 0
    fun getHeight(context: Context?): Int = context?.resources?.displayMetrics?.let { (it.heightPixels / it.density).toInt() } ?: 0
}
