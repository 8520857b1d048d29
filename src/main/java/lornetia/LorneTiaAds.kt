/*
 * Loads a splash full-screen ad during startup, later shows it, and reports the waiting progress
 * as floats up to 1. loadSplashAd must run first: it records loadStartTime and a
 * CompletableDeferred that either load callback completes. Without that, showSplashAd records a
 * skip and only emits 1. Otherwise it waits up to the configured load timeout, less the time
 * already spent, while progressUpdate emits fractions. It then waits for a resumed activity, shows
 * the ad and suspends until the ad closes or fails.
 */
package lornetia

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.splash.SplashFullScreenAds
import app.util4.LifecycleWaitUtil
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.BillingRegistry
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlin.coroutines.resume

class LorneTiaAds(
    private val activity: FragmentActivity,
    private val fullScreenAds: SplashFullScreenAds,
    private val config: Config,
    private val session: Session,
    internal val dispatcher: kotlinx.coroutines.CoroutineDispatcher,
    private val billingEnabled: Boolean,
) {

    private var loadStartTime: Long? = null
    internal var splashDeferred: CompletableDeferred<Unit>? = null

    private val billing: Billing
        get() = BillingRegistry.billing

    suspend fun loadSplashAd() {
        if (!fullScreenAds.awaitReady()) {
            return
        }

        if (session.isFirstSession) {
            return
        }

        // The ad-free check applies only when billingEnabled is false; with billingEnabled true,
        // the load goes ahead regardless.
        if (!billingEnabled && billing.isAdFree()) {
            return
        }

        LorneTiaLog.logBreadcrumb("Load splash ad")
        loadStartTime = SystemClock.elapsedRealtime()
        splashDeferred = CompletableDeferred()
        fullScreenAds.load(
            { splashDeferred?.complete(Unit) },
            { splashDeferred?.complete(Unit) }
        )
    }

    /** The start flow's finish (AuthFlow.onEvent): [showSplashAd]'s progress as a flow. */
    fun loadProgress(): Flow<Float> = channelFlow { showSplashAd(this) }

    suspend fun showSplashAd(producer: ProducerScope<Float>) {
        val startTime = loadStartTime
        if (startTime == null) {
            FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Skipped")
            producer.send(1f)
            return
        }

        if (splashDeferred != null) {
            val adsConfig = config.getAds()
            // A missing, zero or negative timeout skips waiting entirely and goes straight to
            // showing.
            val loadingTimeout = adsConfig?.splashAd?.loadTimeout?.toLong()?.takeIf { it > 0 }
            if (loadingTimeout != null) {
                val elapsed = SystemClock.elapsedRealtime() - startTime
                // Example: a 3000 ms timeout with 1200 ms already elapsed waits at most 1800 ms;
                // if loading has already taken longer, remainingTime is not positive and there is
                // no wait.
                val remainingTime = loadingTimeout - elapsed
                if (remainingTime > 0) {
                    LorneTiaLog.logBreadcrumb("Wait splash ad for ${remainingTime}ms")
                    coroutineScope {
                        val progressUpdater = async {
                            progressUpdate(producer, remainingTime)
                        }
                        // A timeout yields null rather than an error, and the show step runs
                        // whether or not loading completed.
                        withTimeoutOrNull(remainingTime) {
                            splashDeferred?.await()
                        }
                        // coroutineScope waits for its children, so without this cancel the scope
                        // would last the full remaining time.
                        progressUpdater.cancel()
                    }
                }
            }
        }

        LifecycleWaitUtil.awaitResumedActivity(activity)

        // Progress reaches 1 before the ad appears.
        producer.send(1f)
        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Show")
        showAndWait(fullScreenAds)

        LifecycleWaitUtil.awaitResumedActivity(activity)
        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Finished")
    }

    private suspend fun progressUpdate(producer: ProducerScope<Float>, totalTime: Long) {
        // Example: 1800 ms gives 6 steps, emitting 1/6 through 5/6 every 300 ms; anything under
        // 300 ms gives none.
        val updateCount = (totalTime / 300).toInt()
        if (updateCount <= 0) {
            return
        }

        for (i in 1 until updateCount) {
            if (currentCoroutineContext().isActive) {
                delay(300)
                producer.send(i.toFloat() / updateCount)
            } else {
                break
            }
        }
    }

    private suspend fun showAndWait(fullScreenAds: SplashFullScreenAds) {
        // The isActive checks keep a later callback from resuming the continuation a second time,
        // which would throw IllegalStateException.
        suspendCancellableCoroutine { continuation ->
            val shown = fullScreenAds.show(
                onClosed = { _, _ ->
                    LorneTiaLog.logBreadcrumb("Splash ad closed")
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                },
                onShowFailed = {
                    LorneTiaLog.logBreadcrumb("Splash ad show failed")
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
            )
            if (shown.not()) {
                LorneTiaLog.logBreadcrumb("Splash ad unavailable")
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }
}
