/*
 * Sends the impression-tracking requests for an RTB bid context. Each impression URL becomes one
 * UrlFetchTask, scheduled with a 15000 ms timeout, and all tasks share a single
 * UrlRequestCallback. The URL travels in RequestParams under KEY_URL, so each callback can read
 * back which request it belongs to. A null context or an empty URL list schedules nothing.
 */
package app.model

import app.fill.FillCallback
import app.fill.RequestParams
import app.fill.TaskScheduler
import app.rtb.RtbBidContext
import app.rtb.RtbFetcher
import app.rtb.UrlFetchTask
import okhttp3.Response

class UrlPrefetcher(
    fetcher: RtbFetcher,
    private val taskExecutorService: TaskScheduler
) {

    fun prefetchUrls(rtbContext: RtbBidContext?) {
        rtbContext ?: return
        val socialTrackerUrls = rtbContext.impressionUrls
        if (!socialTrackerUrls.isNullOrEmpty()) {
            val requestCallback = UrlRequestCallback()
            for (url in socialTrackerUrls) {
                // One task is scheduled per URL, and the requests are not ordered relative to each
                // other.
                taskExecutorService.execute(
                    UrlFetchTask(url, rtbContext), requestCallback,
                    15000L, RequestParams(hashMapOf<String, Any>(KEY_URL to url))
                )
            }
        }
    }

    /**
     * Receives every outcome for the scheduled requests; the only effect it has is closing
     * successful responses.
     */
    class UrlRequestCallback : FillCallback<Response?> {
        override fun onComplete(result: Response?, requestParams: RequestParams) {
            val url = (requestParams.params as Map<*, *>)[KEY_URL] as String?
            // The fetch task hands over the open response; nothing is read from it.
            result?.close()
        }

        override fun onError(error: Throwable, requestParams: RequestParams) {
            val url = (requestParams.params as Map<*, *>)[KEY_URL] as String?
            val message = error.message
        }

        override fun onStart(requestParams: RequestParams) {
            val url = (requestParams.params as Map<*, *>)[KEY_URL] as String?
        }
    }

    companion object {
        /**
         * Key under which each request's URL is stored in, and read back from, its RequestParams
         * map.
         */
        private const val KEY_URL = "key_url"
    }

}
