/*
 * Tracks physical device orientation through Android's sensor-driven OrientationEventListener and
 * reports changes as ObstructionPosition values. startListening works out whether the device's
 * natural orientation is landscape and creates a DeviceOrientationListener with that flag. It then
 * registers the manager as a lifecycle observer, so sensing is enabled on resume and disabled on
 * pause. Each sensor reading is bucketed by getDeviceOrientation, and the callback fires only when
 * the bucket differs from the last one seen. startListening must run before any resume, because
 * orientationEventListener is lateinit.
 */
package app.orientation

import android.content.Context
import android.content.res.Configuration
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ScreenOrientationManager : OrientationListener, DefaultLifecycleObserver {
    /**
     * Assigned by startListening and then enabled and disabled by the lifecycle callbacks.
     */
    lateinit var orientationEventListener: OrientationEventListener

    override fun onCreate(owner: LifecycleOwner) {
        //Ignore
    }

    override fun onStart(owner: LifecycleOwner) {
        //Ignore
    }

    override fun onResume(owner: LifecycleOwner) {
        orientationEventListener.enable()
    }

    override fun onPause(owner: LifecycleOwner) {
        orientationEventListener.disable()
    }

    override fun onStop(owner: LifecycleOwner) {
        //Ignore
    }

    override fun onDestroy(owner: LifecycleOwner) {
        //Ignore
    }

    /**
     * Angles are degrees clockwise from the natural orientation, and only readings within about 15
     * degrees of 90, 180, 270 or 0/360 count. For example, 100 on a portrait-natural device gives
     * REVERSE_LANDSCAPE, while 40 gives null. ORIENTATION_UNKNOWN (-1), reported when the device
     * lies flat, also falls through to null.
     */
    private fun getDeviceOrientation(isLandscapeNative: Boolean, orientationDegrees: Int): ObstructionPosition? =
        when {
            orientationDegrees in 75..105 -> if (isLandscapeNative) ObstructionPosition.PORTRAIT else ObstructionPosition.REVERSE_LANDSCAPE
            orientationDegrees in 255..285 -> if (isLandscapeNative) ObstructionPosition.REVERSE_PORTRAIT else ObstructionPosition.LANDSCAPE
            orientationDegrees in 165..195 -> if (isLandscapeNative) ObstructionPosition.REVERSE_LANDSCAPE else ObstructionPosition.REVERSE_PORTRAIT
            orientationDegrees in 0..15 || orientationDegrees >= 344 -> if (isLandscapeNative) ObstructionPosition.LANDSCAPE else ObstructionPosition.PORTRAIT
            else -> null //angles more than 15 degrees away from a cardinal direction are not treated as an orientation
        }

    class DeviceOrientationListener(
        context: Context,
        private val manager: ScreenOrientationManager,
        private val isLandscapeNative: Boolean,
        private val callback: OrientationListener.OrientationChangeCallback
    ) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {

        //Default orientation - portrait device
        private var lastOrientation = ObstructionPosition.PORTRAIT

        /**
         * Null readings leave lastOrientation unchanged, so tilting between cardinal angles causes
         * no callback. Because the starting value is PORTRAIT, a portrait reading on a
         * portrait-natural device produces no callback.
         */
        override fun onOrientationChanged(orientationDegrees: Int) {
            val newValue: ObstructionPosition? = manager.getDeviceOrientation(isLandscapeNative, orientationDegrees)

            newValue?.let {
                if (lastOrientation != it) {
                    lastOrientation = it
                    callback.onOrientationChanged(it)
                }
            }
        }
    }

    override fun startListening(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        listener: OrientationListener.OrientationChangeCallback
    ) {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        val config = context.resources.configuration

        // At rotation 0 or 180, a landscape configuration means the natural orientation is
        // landscape; at 90 or 270, a portrait configuration means the same thing. For example, a
        // tablet shown in landscape at ROTATION_0 gives true.
        val isLandscapeNative = when (display.defaultDisplay.rotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                config.orientation == Configuration.ORIENTATION_LANDSCAPE
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                config.orientation == Configuration.ORIENTATION_PORTRAIT
            }
            else -> false
        }

        orientationEventListener = DeviceOrientationListener(
            context = context,
            manager = this,
            isLandscapeNative = isLandscapeNative,
            callback = listener
        )

        // The listener is assigned before the observer is added, so if the owner is already
        // resumed, the replayed onResume enables a listener that exists.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    companion object ScreenOrientationDefaults
}
