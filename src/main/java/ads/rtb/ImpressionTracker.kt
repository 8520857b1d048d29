/*
 * Sends one HTTP GET per impression URL through a TaskExecutor, with a 15-second timeout on each
 * request. A single callback logs the outcome of every request, identifying it by the URL stored
 * in that task's EventData params. A null or empty list only logs and returns.
 */
package ads.rtb

import ads.markers.LoggerProvider
import app.http.client
import okhttp3.Request
import okhttp3.Response
import app.rtb.RtbAdapterContext
import ads.execution.EventData
import ads.execution.ResultCallback
import ads.execution.TaskExecutor
import java.util.concurrent.Callable

open class ImpressionTracker (
    private val fetcher: RtbAdapterContext,
    private val executorService: TaskExecutor
) {

    open fun trackImpressions(impLinks: List<String>?) {
        if (impLinks.isNullOrEmpty()) {
            LoggerProvider.getLogger().debug("No impression links to track")
            return
        }

        // One callback serves all tasks and keeps no per-request state; the URL is read back from
        // each task's params.
        val callback = object : ResultCallback<Response> {
            override fun onEmpty(task: EventData) {
                val url = task.params[KEY_URL] as String?
                LoggerProvider.getLogger().debug("Impression request returned no result: {}", url)
            }

            override fun onError(error: Throwable, task: EventData) {
                val url = task.params[KEY_URL] as String?

                LoggerProvider.getLogger().debug("Impression request failed: {} {}", url, error.message)
            }

            override fun onComplete(result: Response, task: EventData) {
                val url = task.params[KEY_URL] as String?

                LoggerProvider.getLogger().debug("Impression request completed: {} {}", url, result.code)
                // Closing releases the response and its connection; only this path receives a
                // Response to close.
                result.close()
            }
        }

        // Each link is submitted as its own GET task with its own params.
        for (url in impLinks) {
            val params = hashMapOf<String, Any>(KEY_URL to url)
            // The blocking execute() runs inside the executor's task, not on the caller's thread.
            val request = Callable { client.newCall(Request.Builder().url(url).get().build()).execute() }
            executorService.executeWithTimeout(request, callback, 15000L, EventData(params))
        }
    }

    companion object {
        /**
         * Key under which each URL is stored in the task params and read back by the callback.
         */
        private const val KEY_URL = "key_url"
    }
}
