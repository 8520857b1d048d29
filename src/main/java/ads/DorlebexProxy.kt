/*
 * Makes every SDK ad request wait for a single SDK initialization, then either builds a banner
 * view or signals that a fullscreen load may go ahead. Both load functions first await any
 * initialization still running in pendingInit, then call initialize. A result other than Ready
 * goes straight to the caller's listener. This singleton holds the flag and the pending
 * initialization, so all placements share them.
 */
package ads

import android.app.Activity
import ads.markers.LoggerProvider
import com.dorlebex.sdk.api.Dorlebex
import com.dorlebex.sdk.api.SDKInitializationListener
import com.dorlebex.sdk.api.ads.banner.BannerAdCallback
import com.dorlebex.sdk.api.ads.banner.DorlebexBannerView
import com.dorlebex.sdk.api.general.DorlebexError
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import app.ads.load.AdLoadResult
import app.ads.result.ErrorCode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.Objects
import kotlin.coroutines.resume

object DorlebexProxy {
    /**
     * Set only by the success callback and cleared by the error callback; the fast path also needs
     * Dorlebex.isInitialised(), so the flag alone never skips initialization.
     */
    private var initialized = false

    // Completed once a started SDK initialization has finished, successfully or not
    private var pendingInit: CompletableDeferred<Unit>? = null

    suspend fun initialize(activity: Activity, data: DorlebexPlacementData): AdLoadResult =
        suspendCancellableCoroutine { continuation ->
            if (initialized && Dorlebex.isInitialised()) {
                if (continuation.isActive) continuation.resume(AdLoadResult.Ready)
            } else {
                // Each started initialization gets a fresh deferred with its own Job and replaces
                // the previous one, so later loads wait on the newest attempt.
                val deferred = CompletableDeferred<Unit>(Job())
                pendingInit = deferred
                // Throws NullPointerException when no logger is provided, before the SDK is
                // called.
                Objects.requireNonNull(LoggerProvider.getLogger())
                Dorlebex.initialize(
                    activity, data.publisherId, data.securityToken,
                    object : SDKInitializationListener {
                        override fun onInitSuccess() {
                            initialized = true
                            // Completes whichever deferred is stored now, releasing loads
                            // suspended in pendingInit?.await(); the isActive check skips a
                            // cancelled caller.
                            pendingInit?.complete(Unit)
                            if (continuation.isActive) {
                                continuation.resume(AdLoadResult.Ready)
                            }
                        }

                        override fun onInitError(reason: String?) {
                            initialized = false
                            pendingInit?.complete(Unit)
                            if (continuation.isActive) {
                                // A failed init becomes SDK_NOT_INITIALIZED with code -1 and the
                                // SDK's reason; the cleared flag makes the next call start over.
                                continuation.resume(
                                    AdLoadResult.Failure(
                                        ErrorCode.SDK_NOT_INITIALIZED,
                                        -1,
                                        reason
                                    )
                                )
                            }
                        }
                    })
            }
        }

    suspend fun loadBannerAd(
        activity: Activity,
        data: DorlebexPlacementData,
        adLoadResultListener: (AdLoadResult) -> Unit
    ) {
        // A load arriving during another caller's initialization waits for its outcome: after
        // success initialize returns Ready at once, after an error it retries.
        pendingInit?.await()
        val initResult = initialize(activity, data)
        if (initResult != AdLoadResult.Ready) {
            adLoadResultListener(initResult)
        } else {
            do {
                val adView =
                    withContext(Dispatchers.Main) {
                        DorlebexBannerView(activity).apply {
                            setBannerPosition(DorlebexBannerView.Position.TOP_CENTER)
                            setLayoutWithoutShowing()
                            setDorlebexBannerListener(object : BannerAdCallback {
                                // Success hands the view itself to the listener; load failure maps
                                // to NO_FILL with the SDK's code and message; display events are
                                // ignored.
                                override fun onAdLoaded() { adLoadResultListener(AdLoadResult.Banner(this@apply)) }
                                override fun onAdFailedToLoad(p0: DorlebexError) { adLoadResultListener(AdLoadResult.Failure(ErrorCode.NO_FILL, p0.errorCode, p0.message)) }
                                override fun onAdFailedToShow(p1: DorlebexError?) {}
                                override fun onAdShown() {}
                                override fun onAdClosed() {}
                                override fun onAdImpression() {}
                            })
                            load()
                        }
                    }
            } while
                    (false)
        }
    }

    suspend fun prepareFullscreenAdLoad(
        activity: Activity,
        data: DorlebexPlacementData,
        adLoadResultListener: (AdLoadResult) -> Unit
    ) {
        pendingInit?.await()
        val initResult = initialize(activity, data)
        if (initResult != AdLoadResult.Ready) {
            adLoadResultListener(initResult)
        } else {
            do {
                // After a Ready initialization this reports Loaded at once, requesting no ad here.
                adLoadResultListener(AdLoadResult.Loaded)
            } while (false)
        }
    }
}
