/*
 * Provides the parts of a splash ad show. It turns a wait time into progress fractions, suspends
 * until the ad finishes or reports it cannot show, and records the elapsed time. The time is
 * logged under one of four metric names, chosen by whether the show succeeded and whether it was
 * delayed.
 */
package app.ads.init

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.performance.PerformanceTracker
import app.session.SplashAdInventory
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

class SplashAdController(
    private val activity: FragmentActivity,
    private val splashAd: SplashAdInventory,
    private val billing: Billing,
    private val config: Config,
    private val session: Session,
    private val performanceTracker: PerformanceTracker,
    private val mainDispatcher: CoroutineDispatcher,
    private var delayed: Boolean,
) {

    private var startTimeMillis: Long? = null
    private var showDeferred: CompletableDeferred<Unit>? = null

    // Sends progress fractions every DURATION ms while the calling coroutine is active.
    private suspend fun progressUpdate(scope: ProducerScope<Float>, duration: Long) {
        // Integer division by DURATION: for example, 1000 ms gives 3 iterations, so 1/3 and 2/3
        // are sent about 300 ms apart, and 1.0 is never sent because the loop stops at i <
        // iterations.
        val iterations = (duration / DURATION).toInt()
        // Any duration under DURATION gives zero iterations, so nothing is sent.
        if (iterations <= 0) return

        var i = 1f
        while (i < iterations && coroutineContext.isActive) {
            delay(DURATION)
            scope.send(i / iterations)
            i += 1f
        }
    }

    private fun reportPerformanceEvent(success: Boolean, delayedShow: Boolean, startTime: Long) {
        // startTime must come from SystemClock.elapsedRealtime, because the difference is taken on
        // that clock.
        val duration = SystemClock.elapsedRealtime() - startTime
        when {
            success && delayedShow -> performanceTracker.recordDuration("SplashAdDelayedShow", duration)
            success && !delayedShow -> performanceTracker.recordDuration("SplashAdShow", duration)
            !success && delayedShow -> performanceTracker.recordDuration("SplashAdDelayedShowFail", duration)
            else -> performanceTracker.recordDuration("SplashAdShowFail", duration)
        }
    }

    private suspend fun showAndWait(splashAd: SplashAdInventory): Boolean {
        // The coroutine stays suspended until the closed or failed callback, each of which gets
        // the continuation, or the branch below resumes it with a Boolean.
        return suspendCancellableCoroutine { continuation ->
            val didShow = splashAd.show(closedCallback = SplashClosedCallback(continuation), failedCallback = SplashFailedCallback(continuation))

            // If show reports false, the coroutine is resumed with false here so it does not stay
            // suspended.
            if (!didShow) {
                LorneTiaLog.log("Splash ad unavailable")
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }
        }
    }

    private companion object {
        /**
         * Step length in milliseconds between progress sends, and the divisor that sets how many
         * fractions are sent.
         */
        const val DURATION = 300L
    }
}
