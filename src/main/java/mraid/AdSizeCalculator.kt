/*
 * Gives the pixel size an MRAID ad renders at: the context's full screen for interstitials,
 * otherwise a fixed 320 by 50 dp banner.
 */
package mraid

import android.content.Context
import android.content.res.Resources

class AdSizeCalculator(val context: Context, private val placement: PlacementType2) {
  /**
   * Banner sizes use the system density, not the context's; at density 2.625 this gives 840 by 131
   * pixels, since toInt truncates 131.25.
   */
  fun computeWidth(): Int {
    return if (placement == PlacementType2.INTERSTITIAL) {
      context.resources.displayMetrics.widthPixels
    } else {
      (320f * Resources.getSystem().displayMetrics.density).toInt()
    }
  }

  fun computeHeight(): Int {
    return if (placement == PlacementType2.INTERSTITIAL) {
      context.resources.displayMetrics.heightPixels
    } else {
      (50f * Resources.getSystem().displayMetrics.density).toInt()
    }
  }
}
