package app.model

import app.fill.FillCallback
import app.fill.RequestParams
import app.fill.TaskScheduler
import app.rtb.RtbBidContext
import app.rtb.RtbFetcher
import app.rtb.UrlFetchTask

class UrlPrefetcher(
    fetcher: RtbFetcher,
    private val taskExecutorService: TaskScheduler
) {

    /**
     * One fetch task is scheduled per impression URL. A null context, or a null or empty URL list,
     * schedules nothing.
     */
    fun prefetchUrls(rtbContext: RtbBidContext?) {
        rtbContext ?: return
        val socialTrackerUrls = rtbContext.impressionUrls
        if (!socialTrackerUrls.isNullOrEmpty()) {
            // Every task from this call shares one callback, so each task carries its own URL in
            // its request params under KEY_URL.
            val requestCallback = UrlRequestCallback()
            for (url in socialTrackerUrls) {
                // 15000L is the same value RtbRendererController passes for its nurl fetch.
                taskExecutorService.execute(
                    UrlFetchTask(url, rtbContext), requestCallback,
                    15000L, RequestParams(hashMapOf(KEY_URL to url))
                )
            }
        }
    }

    /**
     * The handlers read the URL back with a cast that expects the map built in prefetchUrls.
     */
    class UrlRequestCallback : FillCallback {
        override fun onComplete(result: Any?, requestParams: RequestParams) {
            val response = result as f50.g0_2
            val url = (requestParams.data as Map<*, *>)[KEY_URL] as String?
        }

        override fun onError(error: Throwable, requestParams: RequestParams) {
            val url = (requestParams.data as Map<*, *>)[KEY_URL] as String?
            val message = error.message
        }

        override fun onCancel(requestParams: RequestParams) {
            val url = (requestParams.data as Map<*, *>)[KEY_URL] as String?
        }
    }

    companion object {
        private const val KEY_URL = "key_url"
    }

}
