package vast.tracking

import app.network.client.HttpClientHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Request
import vast.parsing.VastMediaConfig
import xml.parse.SegmentKey

/**
 * The tracking URLs of the chosen media config: the linear creative's events (fallback) and the
 * end card companion's events (primary). Each URL is requested once with a GET, off the main
 * thread; a failed request is dropped.
 */
class VastEventTracker(val target: VastMediaConfig) {

    fun getFallbackUrls(key: SegmentKey): List<String> = target.trackingEventMap[key].orEmpty()

    fun getPrimaryUrls(key: SegmentKey): List<String> =
        target.selectedCreative?.trackingEvents?.get(key).orEmpty()

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        fun sendTrackingUrls(urls: List<String>) {
            for (url in urls) {
                scope.launch {
                    runCatching {
                        val request = Request.Builder().url(url).build()
                        HttpClientHolder.getClient().newCall(request).execute().close()
                    }
                }
            }
        }
    }
}
