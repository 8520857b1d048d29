package services

import app.AppComponent
import app.ServiceLocator
import app.time.DeviceTime

/**
 * The app graph's device time, as MainActivity reaches it from the hub: it observes the app's
 * lifecycle once the activity starts it.
 */
fun ServiceLocator.purchaseRepository(): DeviceTime = GraphServices.deviceTime

/**
 * What MainActivity reads from the app graph (AppComponent) beyond the hub's members.
 */
internal object GraphServices {
    private val graph get() = AnalyticsRegistry.component as AppComponent

    val installedAppWatcher by lazy { InstalledAppWatcher(graph.context) }

    val deviceTime: DeviceTime get() = graph.recoveryLoggerManager.get()
}
