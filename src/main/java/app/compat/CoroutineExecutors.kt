package app.compat

import app.AppComponent
import app.di.AppComponentImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.asExecutor

/**
 * Built on first access. The casts need AppComponent.instance to be an AppComponentImpl, or
 * initialization fails.
 */
internal object CoroutineExecutors {
    internal val defaultExecutor: Executor =
        (AppComponent.instance as AppComponentImpl).defaultDispatcherProvider.get().asExecutor()
    internal val networkExecutor: Executor =
        AppComponent.instance.networkDispatcher.asExecutor()
    internal val singleThreadExecutor: Executor =
        (AppComponent.instance as AppComponentImpl).singleThreadDispatcherProvider.get().asExecutor()
}
