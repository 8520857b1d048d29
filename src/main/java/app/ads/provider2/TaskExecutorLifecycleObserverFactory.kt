/*
 * Builds a new AdUnitEventSink on each get call around the TaskScheduler from the injected
 * provider; the selector factories here receive such sinks as lifecycleObserver.
 */
package app.ads.provider2

import app.fill.TaskScheduler
import dagger.internal.Factory
import javax.inject.Provider
import lifecycle.AdUnitEventSink

class TaskExecutorLifecycleObserverFactory(
    val taskExecutorServiceProvider: Provider<TaskScheduler>,
) : Factory<AdUnitEventSink> {
    override fun get(): AdUnitEventSink {
        val taskExecutorService = taskExecutorServiceProvider.get()
        return AdUnitEventSink(taskExecutorService)
    }
}
