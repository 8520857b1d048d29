package app.injection

import app.injection.DispatcherFactory.asCoroutineDispatcherX
import kotlinx.coroutines.CoroutineDispatcher
import app.util2.NamedThreadFactory
import java.util.concurrent.Executors

class DefaultExecutorProvider : iv.c_2<CoroutineDispatcher> {

    object SingletonHolder {
        @JvmField
        val instance: DefaultExecutorProvider = DefaultExecutorProvider()
    }

    override fun get(): CoroutineDispatcher {
        val baseValue = CommonConstants.BASE_VALUE
        // Each get call creates a new four-thread pool named "default"; the SingletonHolder
        // instance does not cache it.
        return Executors.newFixedThreadPool(
            4,
            NamedThreadFactory("default", Executors.defaultThreadFactory())
        ).asCoroutineDispatcherX()
    }

}
