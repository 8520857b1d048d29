package app.compat

import app.AppComponent
import java.util.concurrent.Executor
import kotlinx.coroutines.asExecutor

/**
 * Built on first access. AppComponent must be built by then, or initialization fails; the single
 * thread is the graph's IO dispatcher limited to one at a time.
 */
internal object CoroutineExecutors {
    internal val defaultExecutor: Executor =
        AppComponent.get().defaultDispatcher.get().asExecutor()
    @JvmField
    internal val networkExecutor: Executor =
        AppComponent.get().backgroundDispatcher.get().asExecutor()
    internal val singleThreadExecutor: Executor =
        AppComponent.get().getConfig.get().limitedParallelism(1).asExecutor()
}
