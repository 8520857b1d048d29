/*
 * On each sensor orientation change, computes a mode from the activity and, only when it differs
 * from the controller's stored mode, stores it and passes it to the trigger.
 */
package device.orientation

import android.app.Activity
import android.content.Context
import android.view.OrientationEventListener
import kotlin.jvm.internal.g_2

/** Listener that updates [TelemetryController.mode] and passes the new orientation to the trigger. */
internal class OrientationListener(val controller: TelemetryController, context: Context) :
    OrientationEventListener(context, 3) { // 3 = SensorManager.SENSOR_DELAY_NORMAL

    override fun onOrientationChanged(orientation: Int) {
        val context = controller.context
        // Contexts that are not an Activity are ignored.
        if (context is Activity) {
            val mode: Int = g_2.a(g_2.b(context))
            if (mode != controller.mode) {
                controller.mode = mode
                controller.trigger.setOrientation(mode)
            }
        }
    }
}
