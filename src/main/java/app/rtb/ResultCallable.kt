package app.rtb

import androidx.work.impl.utils.IdGenerator
import app.network.client.HttpClientHolder
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.Callable

/**
 * Kind 0 fetches payload as a URL string and returns the body text, or null when the status is not
 * successful. Any other kind expects WorkManager's IdGenerator and returns its next alarm manager id
 * ("next_alarm_manager_id").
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
                val client = HttpClientHolder.getClient()

                val response = client.newCall(request).execute()

                response.use {
                    if (response.isSuccessful) {
                        response.body?.string()
                    }else null
                }
            }
            else -> (payload as IdGenerator).nextAlarmManagerId()
        }
    }
}
