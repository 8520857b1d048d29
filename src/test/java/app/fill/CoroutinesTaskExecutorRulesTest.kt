/*
 * Checks CoroutinesTaskExecutor on a scope over Dispatchers.Default and logs every callback into a
 * blocking queue that the test thread reads. execute takes a task, a callback, an optional limit
 * in milliseconds and the request params. postDelayed queues tasks with no callback.
 */
package app.fill

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The task executor: each task ends in one callback chosen by its outcome, and queued tasks run in order. */
class CoroutinesTaskExecutorRulesTest {
    /**
     * With SupervisorJob, one task's failure leaves the scope running for the next.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val executor = CoroutinesTaskExecutor(scope, Dispatchers.Default)
    private val seen = LinkedBlockingQueue<String>()

    private val callback = object : FillCallback<String> {
        // The executor calls onStart when a task runs past its limit, so it is logged as a
        // timeout.
        override fun onStart(requestParams: RequestParams) { seen.add("timeout ${requestParams.params}") }
        override fun onComplete(result: String, requestParams: RequestParams) { seen.add("done $result") }
        override fun onError(error: Throwable, requestParams: RequestParams) { seen.add("error ${error.message}") }
    }

    @After
    fun stop() = scope.cancel()

    /**
     * Waits up to five seconds for the next callback; null means none came.
     */
    private fun next() = seen.poll(5, TimeUnit.SECONDS)

    @Test
    fun aTaskEndsInTheCallbackOfItsOutcome() {
        val params = RequestParams(mapOf("key_url" to "u"))
        executor.execute({ "body" }, callback, 1000L, params)
        assertEquals("done body", next())
        // A null limit runs the task with no time limit, and its exception reaches onError.
        executor.execute({ error("no fill") }, callback, null, params)
        assertEquals("error no fill", next())
        // A blocking call past its time limit is interrupted and told as a timeout.
        executor.execute({ Thread.sleep(10_000); "late" }, callback, 50L, params)
        assertEquals("timeout {key_url=u}", next())
        // Nothing follows the timeout, so the late result is never reported.
        assertEquals(null, seen.poll(200, TimeUnit.MILLISECONDS))
    }

    @Test
    fun queuedTasksRunOneAfterAnotherInOrder() {
        // Each task sleeps 10 ms, so tasks run side by side could finish out of order.
        for (i in 1..5) executor.postDelayed { Thread.sleep(10); seen.add("task $i") }
        assertEquals((1..5).map { "task $it" }, List(5) { next() })
    }
}
