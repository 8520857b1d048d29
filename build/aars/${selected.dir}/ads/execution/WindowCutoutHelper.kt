package ads.execution

import android.app.Activity
import android.os.Build

fun applyCutoutMode(activity: Activity?, cutoutMode: Int?) {
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val attributes = activity?.window?.attributes?.also {
            if (cutoutMode != null) {
                it.layoutInDisplayCutoutMode = cutoutMode
            }
        }

        // Writing the attributes back is what makes the window apply the changed cutout mode.
        activity?.window?.attributes = attributes
    }
}
