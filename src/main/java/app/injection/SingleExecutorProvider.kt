/*
 * Dagger factory whose get makes a new one-thread executor, with threads named through
 * NamedThreadFactory, and wraps it as a coroutine dispatcher. Each call makes a separate pool, and
 * Holder keeps one shared factory.
 */
package app.injection

import ads.execution.NamedThreadFactory
import dagger.internal.Factory
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

class SingleExecutorProvider : Factory<@JvmSuppressWildcards CoroutineContext> {

    object Holder {
        @JvmStatic
        val INSTANCE = SingleExecutorProvider()
    }

    override fun get(): CoroutineContext {
        return Executors.newFixedThreadPool(1, NamedThreadFactory(
            "single",
            Executors.defaultThreadFactory()
        )).asCoroutineDispatcher()
    }
}
