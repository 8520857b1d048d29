/*
 * Loads a rewarded ad. It awaits any pending SDK setup and gives up with SDK_NOT_INITIALIZED when
 * initialization fails. Otherwise it sends the request. The asynchronous result reaches
 * RewardedLoadCallback, which hands loaded ads to onLoaded and mapped errors to onError.
 */
package ads.admob3

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import admob.AdmobLoadData

class RewardedLoader(
    private val params: AdmobLoadData,
    private val onError: (AdError2) -> Unit,
    private val onLoaded: (RewardedAd) -> Unit
) {
    suspend fun load() {
        // With no pending initDeferred the wait is skipped, and initialize alone decides whether
        // the request is sent.
        AdmobProxy.initDeferred?.await()
        if (!AdmobProxy.initialize(params.activity.applicationContext)) {
            onError(AdError2(ErrorCode.SDK_NOT_INITIALIZED, "Admob SDK init failed."))
            return
        }
        RewardedAd.load(
            /* context = */ params.activity,
            /* adUnitId = */ params.adUnitId,
            /* adRequest = */ params.adRequest,
            /* loadCallback = */ RewardedLoadCallback(
                onLoaded = onLoaded,
                onError = onError
            )
        )
    }

    class RewardedLoadCallback(
        val onLoaded: (RewardedAd) -> Unit,
        val onError: (AdError2) -> Unit
    ) : RewardedAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedAd) {
            onLoaded(ad)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            val error = AdmobProxy.errorMapper.mapError(loadAdError.code.toString(), loadAdError)
            // The mapped AdError2 is built from the SDK code, as a string, together with the
            // original LoadAdError.
            onError(error)
        }
    }
}
