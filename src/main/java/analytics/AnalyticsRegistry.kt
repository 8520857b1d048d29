package analytics

import ads.markers.LoggerProvider
import android.os.SystemClock

/** Traces named steps of the ad code (a renderer load...): runs the step and logs how long it took. */
class AnalyticsRegistry private constructor() {

    fun <T> trace(name: String, step: () -> T): T {
        val start = SystemClock.elapsedRealtime()
        try {
            return step()
        } finally {
            LoggerProvider.getLogger().debug("{} took {} ms", name, SystemClock.elapsedRealtime() - start)
        }
    }

    companion object {
        private val registry = AnalyticsRegistry()

        @JvmStatic
        fun getInstance(): AnalyticsRegistry = registry
    }
}
