/*
 * Runs work on a supplied coroutine scope. execute launches each callable as its own coroutine
 * with an optional timeout and reports the outcome through a FillCallback. post routes a Runnable
 * through execute with no callback, and postOnMain launches on the main dispatcher. postDelayed
 * queues Runnables into a channel, and a single collector started in init drains them one at a
 * time in arrival order. All of these share the one scope, so cancelling it also stops the
 * collector.
 */
package app.fill

import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

internal class CoroutinesTaskExecutor(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher
) : TaskScheduler {
    /**
     * With unlimited capacity, trySend is never refused for lack of space.
     */
    private val taskChannel: Channel<Runnable> = Channel(capacity = Channel.UNLIMITED)

    override fun post(command: Runnable) {
        execute(Executors.callable(command), null, null, null)
    }

    override fun getScope(): CoroutineScope = scope

    override fun postOnMain(command: Runnable) {
        scope.launch(mainDispatcher) {
            command.run()
        }
    }

    init {
        scope.launch {
            taskChannel.consumeAsFlow().collect {
                // Awaiting each task before taking the next keeps queued Runnables strictly
                // sequential.
                scope.async { it.run() }.await()
            }
        }
    }

    override fun postDelayed(runnable: Runnable) {
        // trySend fails only once the channel is closed, and getOrThrow then throws.
        taskChannel.trySend(runnable).getOrThrow()
    }

    override fun shutdown() {
        // Throws IllegalStateException with this message when called off the main thread.
        check(Looper.getMainLooper().isCurrentThread) { "Not running on UI thread" }
    }

    override fun <T> execute(
        callable: Callable<T>,
        callback: FillCallback<T>?,
        timeoutInMillis: Long?,
        requestParams: RequestParams?,
    ) {
        scope.launch {
            val r = kotlin.runCatching {
                callWithTimeout(callable, timeoutInMillis)
            }
            r.onSuccess { callback?.onComplete(it, requestParams) }
            // A timeout is reported through onStart, and every other thrown error goes to onError.
            r.onFailure { error ->
                if (error is TimeoutCancellationException) {
                    // FillCallback's third slot is the timeout.
                    callback?.onStart(requestParams)
                } else {
                    // callable.call() alone could throw exceptions or errors
                    callback?.onError(error, requestParams)
                }
            }
        }
    }

    private suspend fun <T> callWithTimeout(callable: Callable<T>, timeoutInMillis: Long?): T =
        if (timeoutInMillis == null) {
            // Without a timeout, call() blocks the coroutine's thread directly and cannot be
            // interrupted.
            callable.call()
        } else {
            // throws TimeoutCancellationException which is a CancellationException
            withTimeout(timeoutInMillis) {
                // runInterruptible interrupts the blocked thread when the timeout cancels, so a
                // blocking call() can stop.
                runInterruptible { callable.call() }
            }
        }
}
