/*
 * Loads a single Pangle rewarded ad the same way: AdStartEvent.initialize runs with the ready
 * state, then the SDK loads for data.placementId, and its listener reports either the ad to
 * onLoadSuccess or a (code, message) pair to onLoadError.
 */
package ads.pangle

import app.placement.InitState
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest

internal class LoadPangleRewardedJob(
    private val data: InitState.ReadyState,
    private val onLoadError: (Pair<Int, String>) -> Unit,
    private val onLoadSuccess: (PAGRewardedAd) -> Unit,
) {
    suspend fun load() {
        AdStartEvent.initialize(data)

        // The request is built with no arguments, so only the placement id chooses what is loaded.
        val request = PAGRewardedRequest()
        PAGRewardedAd.loadAd(
            data.placementId,
            request,
            object : PAGRewardedAdLoadListener {
                override fun onAdLoaded(ad: PAGRewardedAd) {
                    onLoadSuccess(ad)
                }

                override fun onError(code: Int, message: String) {
                    onLoadError(code to message)
                }
            }
        )
    }
}
