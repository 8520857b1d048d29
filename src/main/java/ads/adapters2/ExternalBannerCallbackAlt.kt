/*
 * Does the same relaying as ExternalBannerCallback, but for ExternalInterstitialAdapter. The only
 * difference in mapping is that onPause calls the owner's onAdReady instead of a
 * presentation-finished hook.
 */
package ads.adapters2

import adapter.api.PeldeRo
import ads.error.AdErrorInfo
import adapter.error.AdError2

internal class ExternalBannerCallbackAlt constructor(
    private val owner: ExternalInterstitialAdapter
) : PeldeRo {

    override fun onLoaded() {
        owner.handleLoaded()
    }

    override fun onShown() {
        owner.dispatchClicked()
    }

    override fun onClicked() {
        owner.scheduleExpire()
    }

    override fun onClosed() {
        owner.dispatchShown(null, true)
    }

    override fun onError(adRequestError: AdError2) {
        owner.runWithEvent(adRequestError)
    }

    override fun onShowError(adShowError: AdErrorInfo) {
        owner.runOnUi(adShowError)
    }

    override fun onPause() {
        owner.onAdReady()
    }

    override fun onResume() {}

    /**
     * Extras overwrite the owner's response payload and are dropped when no response exists.
     */
    override fun setExtras(extras: Map<String, Any>?) {
        owner.response?.payload = extras
    }

    override fun onDestroy() {
        owner.dispatchDisplayedTask()
    }
}
