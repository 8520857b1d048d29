/*
 * Wraps the Chartboost SDK calls the adapters need: starting the SDK with privacy consent,
 * checking placements and creating cached interstitials. initSdk turns the SDK's start callback
 * into a suspending call that waits at most seven seconds. It resolves at once if the SDK is
 * already running, and otherwise through SdkStartCallback after setting the consent signals. Start
 * errors are reported by the callback, and timeouts are reported by initSdk itself, to the
 * request's callback.
 */
package adapter.chartboost

import android.content.Context
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.COPPA
import com.chartboost.sdk.privacy.model.GDPR
import com.ixtenix.inventory.navidad.adapters.chartboost.placements.ChartboostPlacementData
import app.ads.model.ConsentRegion
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds

internal object ChartboostProxy {
    internal suspend fun initSdk(adRequestState: AdRequestState.Request): Result<AdRequestState> {
        return runCatching {
            // If the start callback never arrives, withTimeout throws after seven seconds.
            // runCatching captures that exception, so onFailure reports SDK_NOT_INITIALIZED and
            // the caller receives a failed Result rather than an exception.
            withTimeout(7.seconds) {
                suspendCancellableCoroutine { job ->
                    val sdkStartCallback = SdkStartCallback(adRequestState, job)

                    if (Chartboost.isSdkStarted()) {
                        // An already-started SDK skips setJurisdiction, so consent is applied only
                        // on the path that actually starts the SDK.
                        if (job.isActive) job.resume(AdRequestState.CancelledState)
                    } else {
                        setJurisdiction(adRequestState.context, adRequestState.jurisdiction, adRequestState.enabled)
                        Chartboost.startWithAppId(
                            adRequestState.context,
                            adRequestState.placements.appId,
                            adRequestState.placements.appSignature,
                            sdkStartCallback
                        )
                    }
                }
            }
        }.onFailure {
            adRequestState.callback.onAdLoadFailed(AdError2(ErrorCode.SDK_NOT_INITIALIZED, "Chartboost failed to initialize."))
        }
    }

    fun isPlacementValid(adapterPlacements: ChartboostPlacementData): Boolean {
        return isNotEmpty(adapterPlacements.appId)
                && isNotEmpty(adapterPlacements.appSignature)
    }

    private fun setJurisdiction(context: Context, jurisdiction: ConsentRegion, consent: Boolean) {
        // Set GDPR/CCPA/COPPA
        when (jurisdiction) {
            ConsentRegion.CCPA -> Chartboost.addDataUseConsent(
                context,
                CCPA(
                    if (consent) CCPA.CCPA_CONSENT.OPT_IN_SALE
                    else CCPA.CCPA_CONSENT.OPT_OUT_SALE
                )
            )

            ConsentRegion.GDPR -> Chartboost.addDataUseConsent(
                context,
                GDPR(
                    if (consent) GDPR.GDPR_CONSENT.BEHAVIORAL
                    else GDPR.GDPR_CONSENT.NON_BEHAVIORAL
                )
            )

            else -> Unit
        }

        // COPPA is sent for every region, as the inverse of consent. For example, consent true
        // sends COPPA(false), while consent false under GDPR sends NON_BEHAVIORAL and COPPA(true).
        Chartboost.addDataUseConsent(context, COPPA(!consent))
    }

    fun isNotEmpty(value: String?): Boolean {
        return !value.isNullOrEmpty()
    }

    class SdkStartCallback(
        private val adRequestState: AdRequestState.Request,
        private val job: CancellableContinuation<AdRequestState>
    ) : StartCallback {

        /**
         * On a start error the failure is reported here and the continuation resumes with
         * EmptyState, so initSdk returns success and its onFailure does not report it a second
         * time. The isActive checks skip resuming a continuation the timeout has already
         * cancelled.
         */
        override fun onStartCompleted(error: StartError?) {
            if (error != null) {
                adRequestState.callback.onAdLoadFailed(AdError2(ErrorCode.SDK_NOT_INITIALIZED, "Chartboost failed to initialize."))
                if (job.isActive) job.resume(AdRequestState.EmptyState)
            } else {
                if (job.isActive) job.resume(AdRequestState.CancelledState)
            }
        }
    }

    fun createInterstitial(location: String, callback: InterstitialCallback): Interstitial {
        val ad = Interstitial(location, callback)
        // cache() starts loading right away, and the result arrives later at the callback's
        // onAdLoaded.
        ad.cache()

        return ad
    }
}
