// Stand-in for the SuperAwesome SDK's screen-size helper (the SDK is not served by a registry; R8
// name): the activity's window size in pixels.
package d00

import android.app.Activity

class d_2(@JvmField val a: Int, @JvmField val b: Int) {
    companion object {
        @JvmStatic
        fun f(activity: Activity, inDp: Boolean): d_2 {
            val metrics = activity.resources.displayMetrics
            return if (inDp) d_2((metrics.widthPixels / metrics.density).toInt(), (metrics.heightPixels / metrics.density).toInt())
            else d_2(metrics.widthPixels, metrics.heightPixels)
        }
    }
}
