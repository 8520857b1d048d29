package analytics

import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the analytics tracker on the worker scope. The graph also hands in its event serializer
 * and settings store, which the tracker does not read.
 */
class AnalyticsTrackerImplFactory(
    private val eventSerializer: Provider<*>,
    private val scope: Provider<out CoroutineScope>,
    private val settingsStore: Provider<*>,
) : dagger.internal.Factory<AnalyticsTrackerImpl> {

    override fun get(): AnalyticsTrackerImpl = AnalyticsTrackerImpl(scope.get())
}
