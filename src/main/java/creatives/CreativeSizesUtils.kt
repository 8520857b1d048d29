package creatives

import android.content.Context
import android.content.res.Resources
import ads.rtb.Dimensions

/**
 * The size the RTB adapters ask a creative for: the screen's width and height in dp (a full-screen
 * ad fills it). Without a context the size is 0.
 */
class CreativeSizesUtils {
    fun getWidth(context: Context?): Int = context?.resources?.displayMetrics?.let { (it.widthPixels / it.density).toInt() } ?: 0
    fun getHeight(context: Context?): Int = context?.resources?.displayMetrics?.let { (it.heightPixels / it.density).toInt() } ?: 0
    /** Both at once, for the banner adapters (app/ads/rtb/O7RtbAdapter), from the screen's own metrics. */
    fun getSizes(): Dimensions = Resources.getSystem().displayMetrics.let { Dimensions((it.widthPixels / it.density).toInt(), (it.heightPixels / it.density).toInt()) }
}
