/*
 * Exposes one shared OkHttpClient with a ten-second timeout, built on the first getClient call and
 * reused afterward.
 */
package app.network.client

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.OkHttpClient

/**
 * Shared network application configuration holder
 */
object HttpClientHolder {
    val timeout: Duration = 10.toDuration(DurationUnit.SECONDS)

    /**
     * Default synchronized lazy, so concurrent first calls still build only one client.
     */
    private val client: Lazy<OkHttpClient> = lazy { createHttpClient(timeout) }

    fun getClient(): OkHttpClient {
        return client.value
    }
}
