package mraid

import android.content.Context
import android.content.res.Resources

class PlacementSizeCalculator(private val context: Context, private val placement: PlacementType2) {

    /**
     * Interstitial sizes are divided by system density and truncated. Non-interstitial uses a fixed
     * 320x50, already in density-independent units.
     */
    val width: Int get() = when (placement) {
        PlacementType2.INTERSTITIAL -> context.resources.displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density
        else -> 320f
    }.toInt()

    val height: Int get() = when (placement) {
        PlacementType2.INTERSTITIAL -> context.resources.displayMetrics.heightPixels / Resources.getSystem().displayMetrics.density
        else -> 50f
    }.toInt()
}
