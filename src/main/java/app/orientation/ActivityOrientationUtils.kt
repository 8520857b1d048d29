/*
 * Reads and applies activity orientation: it looks up the activity's declared screenOrientation
 * through the package manager, maps the display's size and rotation to an ObstructionPosition, and
 * reapplies the declared orientation unless the activity supplies its own lock state.
 */
package app.orientation

import android.app.Activity
import android.content.pm.PackageManager
import android.view.Surface
import app.util4.DisplayUtil

object ActivityOrientationUtils {

    /**
     * Matches the ActivityInfo whose name equals the runtime class name; returns null when no
     * activity entry matches or none are listed.
     */
    fun getManifestScreenOrientation(activity: Activity): Int? {
        val activityInfo = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_ACTIVITIES).activities?.find {
            it.name == activity.javaClass.name
        }
        return activityInfo?.screenOrientation
    }

    /**
     * The device counts as naturally portrait when it is taller than wide at rotation 0 or 180, or
     * wider than tall at 90 or 270. For example, 1080x1920 at ROTATION_0 gives PORTRAIT, and
     * 1920x1080 at ROTATION_90 on that same device gives REVERSE_LANDSCAPE.
     */
    fun getCurrentOrientation(activity: Activity): ObstructionPosition {
        val display = DisplayUtil.getDisplay(activity)
        val size = DisplayUtil.getDisplaySize(display)
        val rotation = display.rotation
        val w = size.width
        val h = size.height

        return if ((w < h && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) || (w > h && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
            // Device is primarily portrait-oriented
            when (rotation) {
                Surface.ROTATION_0 -> ObstructionPosition.PORTRAIT
                Surface.ROTATION_90 -> ObstructionPosition.REVERSE_LANDSCAPE
                Surface.ROTATION_180 -> ObstructionPosition.REVERSE_PORTRAIT
                Surface.ROTATION_270 -> ObstructionPosition.LANDSCAPE
                else -> error("Invalid rotation")
            }
        } else {
            // Device is primarily landscape-oriented
            when (rotation) {
                Surface.ROTATION_0 -> ObstructionPosition.LANDSCAPE
                Surface.ROTATION_90 -> ObstructionPosition.REVERSE_PORTRAIT
                Surface.ROTATION_180 -> ObstructionPosition.REVERSE_LANDSCAPE
                Surface.ROTATION_270 -> ObstructionPosition.PORTRAIT
                else -> error("Invalid rotation")
            }
        }
    }

    /**
     * Returns true only when requestedOrientation was actually changed; an OrientationLockProvider
     * instead returns its own lock flag, and its orientation is never touched.
     */
    fun applyManifestOrientation(activity: Activity): Boolean {
        if (activity is OrientationLockProvider) {
            return activity.isOrientationLocked()
        } else {
            var orientationChanged = false
            getManifestScreenOrientation(activity)?.let {
                if (activity.requestedOrientation != it) {
                    activity.requestedOrientation = it
                    orientationChanged = true
                }
            }
            return orientationChanged
        }
    }
}
