/*
 * Runs a synchronous GET on the given URL and returns the raw response, which the caller must
 * close. Before the call it appends the bid's network name as rI and its ad type as aD, each only
 * when non-empty.
 */
package app.rtb

import android.net.Uri
import app.http.client
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.Callable

internal class UrlFetchTask(private val url: String, private val bid: RtbBidContext) :
    Callable<Response?> {

    @Throws(IOException::class)
    override fun call(): Response? {
        val uriBuilder = Uri.parse(url).buildUpon()
        bid.run {
            networkName.takeIf { !it.isNullOrEmpty() }?.let {
                uriBuilder.appendQueryParameter("rI", it)
            }
            adType.takeIf { !it.isNullOrEmpty() }?.let {
                uriBuilder.appendQueryParameter("aD", it)
            }
        }

        val request = Request.Builder()

        request.url(uriBuilder.build().toString())
        // The bid's landingUrl, when present, is sent as the User-Agent header.
        bid.landingUrl?.let { request.addHeader("User-Agent", it) }

        return client.newCall(request.build()).execute()
    }
}
