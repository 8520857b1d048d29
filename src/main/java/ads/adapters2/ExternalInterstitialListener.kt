/*
 * Adapts PeldeRo callbacks to a BaseRewardedAdapter. Each event calls exactly one adapter method
 * and passes any error argument on unchanged.
 */
package ads.adapters2

import adapter.api.PeldeRo
import ads.error.AdErrorInfo
import adapter.error.AdError2

/**
 * Forwards PeldeRo events to a BaseRewardedAdapter.
 */
internal class ExternalInterstitialListener(
    private val adapter: BaseRewardedAdapter
) : PeldeRo {

    override fun onLoaded() {
        adapter.onLoadRetry()
    }

    override fun onShown() {
        adapter.dispatchClicked()
    }

    override fun onPause() {
        adapter.onAdPaused()
    }

    override fun onResume() {
        adapter.onAdResumed()
    }

    override fun onError(adRequestError: AdError2) {
        adapter.runWithEvent(adRequestError)
    }

    override fun onShowError(adShowError: AdErrorInfo) {
        adapter.runOnUi(adShowError)
    }

    override fun onClosed() {
        adapter.dispatchDisplayed(true)
    }

    override fun onDestroy() {
        adapter.dispatchDisplayedTask()
    }

    override fun onClicked() {
        adapter.scheduleExpire()
    }

    override fun setExtras(extras: Map<String, Any>?) {
        // With no current response the extras are dropped; otherwise they replace the payload,
        // even when null.
        adapter.response?.payload = extras
    }

}
