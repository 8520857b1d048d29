package mraid

import android.content.Context
import android.content.res.Resources

class PlacementSizeCalculator(private val context: Context, private val placement: PlacementType2) {

    /**
     * Both sizes are divided by system density and truncated. Non-interstitial uses a fixed
     * 320x50: at density 2.0 this gives 160x25.
     */
    val width: Int get() = when (placement) {
        PlacementType2.INTERSTITIAL -> context.resources.displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density
        else -> 320f / Resources.getSystem().displayMetrics.density
    }.toInt()

    val height: Int get() = when (placement) {
        PlacementType2.INTERSTITIAL -> context.resources.displayMetrics.heightPixels / Resources.getSystem().displayMetrics.density
        else -> 50f / Resources.getSystem().displayMetrics.density
    }.toInt()
}
