/*
 * Loads a single Pangle interstitial ad. load first runs AdStartEvent.initialize with the ready
 * state, then asks the SDK to load for data.placementId. The SDK listener forwards either the ad
 * to onLoadSuccess or the error to onLoadError.
 */
package ads.pangle

import app.placement.InitState
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest

internal class LoadPangleInterstitialJob(
    private val data: InitState.ReadyState,
    private val onLoadError: (Pair<Int, String>) -> Unit,
    private val onLoadSuccess: (PAGInterstitialAd) -> Unit,
) {
    suspend fun load() {
        AdStartEvent.initialize(data)

        val request = PAGInterstitialRequest()
        PAGInterstitialAd.loadAd(
            data.placementId,
            request,
            object : PAGInterstitialAdLoadListener {
                override fun onAdLoaded(ad: PAGInterstitialAd) {
                    onLoadSuccess(ad)
                }

                override fun onError(code: Int, message: String) {
                    // Code and message are packed into one Pair so the error callback keeps a
                    // single parameter.
                    onLoadError(code to message)
                }
            }
        )
    }
}
