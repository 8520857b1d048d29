package app.networking

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response

class TrafficStatsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Traffic made during this call is tagged per thread, and finally clears the tag even when
        // proceed throws.
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode());
        return try {
            chain.proceed(chain.request())
        } finally {
            TrafficStats.clearThreadStatsTag()
        }
    }
}
