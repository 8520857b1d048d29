/*
 * Creates the "network" CoroutineDispatcher on a fixed pool of four named threads, matching
 * DefaultExecutorProvider except for the thread name.
 */
package app.injection

import app.injection.DispatcherFactory.asCoroutineDispatcherX
import kotlinx.coroutines.CoroutineDispatcher
import ads.execution.NamedThreadFactory
import java.util.concurrent.Executors

class NetworkExecutorProvider : dagger.internal.Factory<CoroutineDispatcher> {

    /**
     * One shared factory object; every get call still makes a new pool.
     */
    object SingletonHolder {
        @JvmField
        val instance = NetworkExecutorProvider()
    }

    override fun get(): CoroutineDispatcher {
        val baseValue = CommonConstants.BASE_VALUE
        return Executors.newFixedThreadPool(
            4,
            NamedThreadFactory("network", Executors.defaultThreadFactory())
        ).asCoroutineDispatcherX()
    }
}
