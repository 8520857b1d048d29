/*
 * Dagger factory that wraps the default dispatcher in a view with parallelism 1, so at most one
 * task dispatched through it runs at a time.
 */
package app.service

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

class LimitedDispatcherProvider(
    private val defaultDispatcherProvider: javax.inject.Provider<*>
) : dagger.internal.Factory<CoroutineDispatcher> {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun get(): CoroutineDispatcher {
        return (defaultDispatcherProvider.get() as CoroutineDispatcher).limitedParallelism(1)
    }
}
