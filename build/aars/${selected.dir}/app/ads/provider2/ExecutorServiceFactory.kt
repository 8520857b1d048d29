package app.ads.provider2

import app.fill.NamedThreadFactory
import dagger.internal.Factory
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class ExecutorServiceFactory : Factory<ExecutorCoroutineDispatcher> {

    object InstanceHolder {
        @JvmField
        val instance = ExecutorServiceFactory()
    }

    /**
     * Every call starts a new fixed pool of 5 threads. The shared InstanceHolder reuses the
     * factory, not the pool, and the returned dispatcher's close() shuts that pool down.
     */
    override fun get(): ExecutorCoroutineDispatcher {
        var threadFactory: ThreadFactory = Executors.defaultThreadFactory()
        threadFactory = NamedThreadFactory(threadFactory)
        val executorService: ExecutorService = Executors.newFixedThreadPool(5, threadFactory)
        return executorService.asCoroutineDispatcher()
    }
}
