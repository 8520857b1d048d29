/*
 * Drives splash progress. It waits up to a configured timeout for the ad load begun by
 * loadSplashAd while sending progress, then waits for the activity to resume, sends full progress,
 * shows the ad and waits for resume again. Each stage is recorded as error-reporting metadata.
 */
package app.ads.init

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import app.util2.LifecycleUtil
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withTimeoutOrNull

@Suppress("unused")
internal class ShowSplashAdCoroutine(
        val outer: SplashAdController) : suspend (ProducerScope<Float>) -> Unit {

    override suspend fun invoke(p1: ProducerScope<Float>): Unit {
        // With no recorded load start no ad was requested, so progress jumps to 1 and the flow
        // ends.
        val startTimeMillis: Long = outer.startTimeMillis ?: run {
            FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Skipped")
            p1.send(1f)
            return Unit
        }
        val start: Long = SystemClock.elapsedRealtime()
        var waitingForAd = false
        if (outer.showDeferred != null) {
            FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "GetConfig")
            // A zero, negative or missing timeout means no waiting at all.
            val maxAdWaitMillis: Long? = (outer.config.ads()?.splash?.timeout)?.takeIf { it > 0 }?.toLong()
            if (maxAdWaitMillis != null) {
                waitingForAd = true
                // Remaining wait is the configured timeout minus the time since the ad load started
                val elapsedMainThread = SystemClock.elapsedRealtime() - startTimeMillis
                // With a 3000 ms timeout and 1200 ms already elapsed, 1800 ms remain; a load begun
                // over 3000 ms ago is not awaited.
                val timeLeft = maxAdWaitMillis - elapsedMainThread
                if (timeLeft > 0) {
                    FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "WaitingAd")
                    LorneTiaLog.log("Wait splash ad for $timeLeft" + "ms")
                    coroutineScope {
                        val progressJob = async { outer.progressUpdate(p1, timeLeft) }
                        withTimeoutOrNull(timeLeft) { outer.showDeferred?.await() }
                        // Progress updates stop once the ad outcome arrives or the remaining time
                        // runs out.
                        progressJob.cancel()
                    }
                }
            }
        }

        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "WaitingResume1")
        LifecycleUtil.awaitOwnerState(outer.activity, Lifecycle.State.RESUMED)

        p1.send(1f)

        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Show")
        outer.showAndWait(outer.splashAd).also {
            outer.reportPerformanceEvent(it, waitingForAd, start)
        }

        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "WaitingResume2")
        // After showing, waits again for RESUMED before marking the flow finished.
        LifecycleUtil.awaitOwnerState(outer.activity, Lifecycle.State.RESUMED)

        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Finished")
        return Unit
    }

}
