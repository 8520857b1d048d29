/*
 * Tags each request's socket traffic with the calling thread's hash so TrafficStats can attribute
 * it.
 */
package app.network

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class TrafficStatsInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())
        val response = try {
            chain.proceed(chain.request())
        } finally {
            // This sits in finally, so it runs even when proceed throws and the thread is never
            // left tagged.
            TrafficStats.clearThreadStatsTag()
        }
        return response
    }
}
