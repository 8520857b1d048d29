package services

import app.AppComponent
import app.ServiceLocator
import app.time.DeviceTime
import app.time.DeviceTimeImpl
import app.time.DeviceTimeRepositoryImpl
import kotlinx.coroutines.CoroutineScope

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

    val deviceTime: DeviceTime by lazy {
        val graph = graph
        // One writer at a time for the stored boot state.
        val single = graph.getIoDispatcher().limitedParallelism(1)
        DeviceTimeImpl(
            DeviceTimeRepositoryImpl { graph.getSharedPreferences() },
            graph.getDataStore(),
            graph.getConfig(),
            CoroutineScope(single),
            single,
            graph.context,
        )
    }
}
