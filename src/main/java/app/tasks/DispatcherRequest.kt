package app.tasks

import app.http.client
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.Callable

/**
 * Fetches a bid's creative from its notice URL (app/ads/rtb/RtbBidProcessor): a GET, tried up to
 * [attempts] times; the body is the creative, null when the server answers without one.
 */
class DispatcherRequest(private val url: String, private val attempts: Int) : Callable<String?> {
    @Throws(IOException::class)
    override fun call(): String? {
        var failure: IOException? = null
        repeat(maxOf(attempts, 1)) {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) return response.body?.string()
                    failure = IOException("HTTP ${response.code}")
                }
            } catch (e: IOException) {
                failure = e
            }
        }
        throw failure!!
    }
}
