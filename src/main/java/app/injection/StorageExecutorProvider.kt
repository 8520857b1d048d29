/*
 * Dagger factory whose get makes a new two-thread executor, with threads named through
 * NamedThreadFactory, and wraps it as a coroutine dispatcher. Each call makes a separate pool, and
 * Holder keeps one shared factory.
 */
package app.injection

import ads.execution.NamedThreadFactory
import dagger.internal.Factory
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

class StorageExecutorProvider : Factory<@JvmSuppressWildcards CoroutineContext> {

    object Holder {
        @JvmStatic
        val INSTANCE = StorageExecutorProvider()
    }

    override fun get(): CoroutineContext {
        return Executors.newFixedThreadPool(2, NamedThreadFactory(
            "storage",
            Executors.defaultThreadFactory()
        )).asCoroutineDispatcher()
    }
}
