package services

import app.AppComponent
import app.ServiceLocator
import app.appstate.MetadataTracker
import app.query.di.CoreDependencies
import app.query.di.coreDependencies
import app.time.DeviceTime
import app.time.DeviceTimeImpl
import app.time.DeviceTimeRepositoryImpl
import kotlinx.coroutines.CoroutineScope

/**
 * What MainActivity reads from the app graph (AppComponent) beyond the hub's members: the graph's
 * performance tracker, its core networking services, the install watcher and the device time.
 */
fun AnalyticsRegistry.performance(): MetadataTracker = component.getPerformanceTracker() as MetadataTracker

fun AnalyticsRegistry.services(): CoreDependencies = coreDependencies

fun AnalyticsRegistry.purchases(): InstalledAppWatcher = GraphServices.installedAppWatcher

fun ServiceLocator.purchaseRepository(): DeviceTime = GraphServices.deviceTime

private object GraphServices {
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
