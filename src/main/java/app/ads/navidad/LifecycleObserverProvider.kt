/*
 * Creates a new AdUnitEventBus on each call, handing it the TaskExecutor from the injected
 * provider.
 */
package app.ads.navidad

import ads.execution.TaskExecutor
import dagger.internal.Factory
import lifecycle.AdUnitEventBus
import javax.inject.Provider

class LifecycleObserverProvider(
    val taskExecutorService: Provider<TaskExecutor>
) : Factory<Any> {
    override fun get(): Any = AdUnitEventBus(taskExecutorService.get())
}
