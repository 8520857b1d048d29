package app.compliance.di

import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Provides access to a coroutine scope for asynchronous operations.
 *
 * This provider creates a CoroutineScope on the immediate main dispatcher
 * and uses a SupervisorJob to handle child failures independently.
 */
internal class ScopeProvider(
    private val dispatcherProvider: Provider<CoroutineDispatcher>,
) : Factory<CoroutineScope> {
    /**
     * Provides a CoroutineScope configured with SupervisorJob and the immediate main dispatcher.
     *
     * The injected dispatcher is resolved but not used by the created scope.
     *
     * @return A CoroutineScope instance for launching coroutines.
     */
    override fun get(): CoroutineScope {
        dispatcherProvider.get()
        // Every call builds a new scope with its own SupervisorJob, so one failed child does not
        // cancel its siblings. Main.immediate runs launched work without re-dispatch when already
        // on the main thread.
        return CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    }
}
