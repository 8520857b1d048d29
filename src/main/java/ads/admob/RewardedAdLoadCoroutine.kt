/*
 * Loads an AdMob rewarded ad as a suspend call. It awaits any pending initialization and
 * initializes with the request. If that succeeds, it starts RewardedAd.load with a
 * RewardedLoadCallback that routes the loaded ad to onSuccess or a mapped error to onFailure. The
 * suspend call returns once the load is issued, and results arrive later through the callback.
 */
package ads.admob

import request.AdLoadRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import errors.AdError2

/** The load's failure and success callbacks (the adapter's ActionDispatcher and ResultCallback). */
typealias RewardedFailureCallback = (AdError2) -> Unit
typealias RewardedSuccessCallback = (RewardedAd) -> Unit

object RewardedAdLoadCoroutine {
    suspend fun load(
        request: AdLoadRequest,
        onFailure: RewardedFailureCallback,
        onSuccess: RewardedSuccessCallback,
    ) {
        AdmobProxy.waitForInit?.await()
        val initSucceed = AdmobProxy.initialize(request)
        // Failure is reported, and RewardedAd.load does not run afterwards.
        if (!initSucceed) {
            onFailure(AdError2(1, "Admob SDK init failed."))
            return
        }
        val loadCallback = RewardedLoadCallback(onSuccess, onFailure)
        // Unlike the native loader, this passes request.context itself rather than its application
        // context.
        RewardedAd.load(request.context, request.adUnitId, request.adRequest, loadCallback)
    }

    class RewardedLoadCallback(
        private val successCallback: RewardedSuccessCallback,
        private val failureCallback: RewardedFailureCallback,
    ) : RewardedAdLoadCallback() {
        override fun onAdFailedToLoad(p0: LoadAdError) {
            // The SDK's numeric error code is turned into a string and passed with the whole
            // LoadAdError to AdmobProxy's error mapper. The mapped AdError2 is what the caller
            // receives.
            val error = AdmobProxy.errorMapper.fromLoadError(p0.code.toString(), p0)
            failureCallback(error)
        }

        override fun onAdLoaded(p0: RewardedAd) {
            successCallback(p0)
        }
    }
}
