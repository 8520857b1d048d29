package app.injection

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ExecutorService

object DispatcherFactory {
    /**
     * Thin alias for asCoroutineDispatcher, so callers import one name.
     */
    fun ExecutorService.asCoroutineDispatcherX(): CoroutineDispatcher =
        asCoroutineDispatcher()
}
