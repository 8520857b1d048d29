/*
 * Runs work on the given coroutine scope. executeWithTimeout runs a callable in the background and
 * reports its value, a timeout or an error to an optional callback, and execute reuses that path
 * without a callback. Main-thread work either launches directly on mainDispatcher or goes onto an
 * unbounded channel. A collector started at construction drains that channel one Runnable at a
 * time, in posting order.
 */
package ads.execution

import ads.markers.LoggerProvider
import android.os.Build
import android.os.Looper
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

class CoroutinesTaskExecutor(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
) : TaskExecutor {

    override fun getScope(): CoroutineScope = scope

    private val taskChannel: Channel<Runnable> =
        Channel(capacity = Channel.UNLIMITED)

    init {
        scope.launch {
            // Collect all tasks
            taskChannel.consumeAsFlow().collect { task ->
                // Run each task and wait for it before taking the next one
                scope.async(mainDispatcher) {
                    task.run()
                }.await()
            }
        }
    }

    private suspend fun <T> callWithTimeout(callable: Callable<T>, timeout: Long?): T =
        if (timeout == null) {
            callable.call()
        } else {
            // runInterruptible lets withTimeout interrupt the blocking call after timeout
            // milliseconds, which surfaces as TimeoutCancellationException.
            withTimeout(timeout) {
                runInterruptible {
                    callable.call()
                }
            }
        }

    override fun execute(runnable: Runnable) {
        executeWithTimeout(RunnableCallable(runnable), null, null, null)
    }

    override fun executeOnMainThread(runnable: Runnable) {
        scope.launch(mainDispatcher) {
            runnable.run()
        }
    }

    override fun <T> executeWithTimeout(
        callable: Callable<T>,
        callback: ResultCallback<T>?,
        timeout: Long?,
        data: EventData?,
    ) {
        scope.launch {
            val result = runCatching {
                callWithTimeout(callable, timeout)
            }
            if (result.isSuccess) {
                callback?.onComplete(result.getOrNull() as T, data)
            }
            result.exceptionOrNull()?.also {
                // A timeout reports onEmpty, and any other exception goes to onError.
                when (it) {
                    is TimeoutCancellationException -> {
                        callback?.onEmpty(data)
                    }
                    else -> {
                        callback?.onError(it, data)
                    }
                }
            }
        }
    }

    override fun postToMainThread(runnable: Runnable) {
        // trySend on an unlimited channel fails only after the channel is closed, and a failure is
        // logged, not thrown.
        if (taskChannel.trySend(runnable).exceptionOrNull() != null) {
            LoggerProvider.getLogger().error("Task not sent")
        }
    }

    /**
     * Throws IllegalStateException unless called on the main thread. Below API 23 it compares
     * thread objects instead of using Looper.isCurrentThread.
     */
    override fun shutdown() {
        val isMain =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Looper.getMainLooper().isCurrentThread
            } else {
                Thread.currentThread() == Looper.getMainLooper().thread
            }
        if (!isMain) {
            throw IllegalStateException("Not running on UI thread")
        }
    }
}
