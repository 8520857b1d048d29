/*
 * Dagger factory that creates a new four-thread fixed pool, exposed as a coroutine dispatcher, on
 * each get call. InstanceHolder keeps one shared factory instance.
 */
package app.service

import java.util.concurrent.Executors
import app.util4.NamedThreadFactory
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

class ThreadPoolProvider : dagger.internal.Factory<ExecutorCoroutineDispatcher> {

    override fun get(): ExecutorCoroutineDispatcher {
        // Each call creates a separate pool whose threads come from the default factory wrapped by
        // NamedThreadFactory.
        return Executors.newFixedThreadPool(4, NamedThreadFactory(Executors.defaultThreadFactory()))
            .asCoroutineDispatcher()
    }

    object InstanceHolder {
        @JvmField
        val instance = ThreadPoolProvider()
    }
}
