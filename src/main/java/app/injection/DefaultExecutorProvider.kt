/*
 * Creates the "default" CoroutineDispatcher, backed by a fixed pool of four threads named through
 * NamedThreadFactory.
 */
package app.injection

import app.injection.DispatcherFactory.asCoroutineDispatcherX
import kotlinx.coroutines.CoroutineDispatcher
import ads.execution.NamedThreadFactory
import java.util.concurrent.Executors

class DefaultExecutorProvider : dagger.internal.Factory<CoroutineDispatcher> {

    /**
     * Shares one factory object, but each get call still builds a fresh thread pool.
     */
    object SingletonHolder {
        @JvmField
        val instance: DefaultExecutorProvider = DefaultExecutorProvider()
    }

    override fun get(): CoroutineDispatcher {
        val baseValue = CommonConstants.BASE_VALUE
        // NamedThreadFactory wraps the platform default thread factory under the name "default".
        return Executors.newFixedThreadPool(
            4,
            NamedThreadFactory("default", Executors.defaultThreadFactory())
        ).asCoroutineDispatcherX()
    }

}
