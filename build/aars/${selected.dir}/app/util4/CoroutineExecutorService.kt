package app.util4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit

/**
 * Its lifetime belongs to the dispatcher; it never reports shutdown or termination.
 */
class CoroutineExecutorService(
    dispatcher: CoroutineDispatcher,
) : AbstractExecutorService() {
    private val executor = dispatcher.asExecutor()

    /**
     * The shutdown and await methods throw, so callers must never try to stop this executor.
     */
    override fun awaitTermination(timeout: Long, unit: TimeUnit?): Boolean {
        throw IllegalStateException("awaitTermination() is not supported")
    }

    /**
     * invokeAll and submit from the base class also end up here.
     */
    override fun execute(command: Runnable?) = executor.execute(command)
    override fun isShutdown() = false
    override fun isTerminated() = false
    override fun shutdown() {
        throw IllegalStateException("shutdown() is not supported")
    }

    override fun shutdownNow(): MutableList<Runnable> {
        throw IllegalStateException("shutdownNow() is not supported")
    }
}
