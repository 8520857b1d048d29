package app.rtb

import app.work.ContextProvider
import app.work.WorkIdGenerator
import app.http.HttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.Callable

/**
 * Kind 0 fetches payload as a URL string and returns the body text, or null when the status is not
 * successful. Any other kind expects a ContextProvider and returns its next id.
 */
internal class ResultCallable( data: Any, private val kind: Int) : Callable<Any?> {

    private val payload: Any? = data

    @Throws(IOException::class)
    override fun call(): Any? {
        return when (kind) {
            0 -> {
                val request = Request.Builder()
                    .url(payload as String)
                    .build()
                val client = HttpClient.getClient()

                val response = client.newCall(request).execute()

                    if (response.isSuccessful) {
                        response.body?.string()
                    }else null
            }
            else -> WorkIdGenerator.nextId((payload as ContextProvider).database, "next_alarm_manager_id")
        }
    }
}
