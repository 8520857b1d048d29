/*
 * Maps the PeldeRo interface onto ExternalBannerAdapter and keeps no state except the banner
 * reference. Each event becomes exactly one banner action, except onResume, which does nothing.
 */
package ads.adapters2

import adapter.api.PeldeRo
import ads.error.AdErrorInfo
import adapter.error.AdError2

/**
 * Forwards each PeldeRo event from the proxy to the owning banner adapter.
 */
class ExternalBannerCallback constructor(
    private val banner: ExternalBannerAdapter
) : PeldeRo {

    override fun onLoaded() {
        banner.handleLoaded()
    }

    override fun onShown() {
        banner.dispatchClicked()
    }

    override fun onClicked() {
        banner.scheduleExpire()
    }

    override fun onClosed() {
        banner.dispatchShown(null, true)
    }

    override fun onError(adRequestError: AdError2) {
        banner.runWithEvent(adRequestError)
    }

    override fun onShowError(adShowError: AdErrorInfo) {
        banner.runOnUi(adShowError)
    }

    /**
     * Goes through an open hook that does nothing in the base adapter, so any behavior here comes
     * from a subclass.
     */
    override fun onPause() {
        banner.onPresentationFinished()
    }

    override fun onResume() {
    }

    /**
     * Replaces the response payload, and null extras clear it. If there is no response yet, the
     * extras are dropped.
     */
    override fun setExtras(extras: Map<String, Any>?) {
        banner.response?.payload = extras
    }

    override fun onDestroy() {
        banner.dispatchDisplayedTask()
    }
}
