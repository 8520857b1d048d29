/*
 * Loads a single Pangle banner ad of the given size: AdStartEvent.initialize runs with the ready
 * state, then the SDK loads for data.placementId, and its listener reports either the ad to
 * onLoadSuccess or a (code, message) pair to onLoadError.
 */
package ads.pangle

import app.placement.InitState
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize

internal class PangleBannerLoadJob(
    private val data: InitState.ReadyState,
    private val size: PAGBannerSize,
    private val onLoadError: (Pair<Int, String>) -> Unit,
    private val onLoadSuccess: (PAGBannerAd) -> Unit,
) {
    suspend fun load() {
        AdStartEvent.initialize(data)

        // Unlike the interstitial and rewarded jobs, this request carries the banner size.
        val request = PAGBannerRequest(size)
        PAGBannerAd.loadAd(
            data.placementId,
            request,
            object : PAGBannerAdLoadListener {
                override fun onAdLoaded(ad: PAGBannerAd) {
                    onLoadSuccess(ad)
                }

                override fun onError(code: Int, message: String) {
                    onLoadError(code to message)
                }
            }
        )
    }
}
