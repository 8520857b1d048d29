/*
 * Adapts PeldeRo callbacks to an ExternalMrecAdapter. Each event calls one adapter method and
 * passes any error argument on unchanged, while onPause and onResume do nothing.
 */
package ads.adapters2

import adapter.api.PeldeRo
import ads.error.AdErrorInfo
import adapter.error.AdError2

/**
 * Forwards each PeldeRo event to the MREC adapter.
 */
internal class ExternalMrecListener(
    private val adapter: ExternalMrecAdapter
) : PeldeRo {

    override fun onLoaded() {
        adapter.handleLoaded()
    }

    override fun onClicked() {
        adapter.scheduleExpire()
    }

    override fun onDestroy() {
        adapter.dispatchDisplayedTask()
    }

    override fun onShown() {
        adapter.dispatchClicked()
    }

    override fun onPause() {
        return
    }

    override fun onResume() {
        return
    }

    override fun onError(adRequestError: AdError2) {
        adapter.runWithEvent(adRequestError)
    }

    override fun onShowError(adShowError: AdErrorInfo) {
        adapter.runOnUi(adShowError)
    }

    override fun onClosed() {
        adapter.dispatchShown(null, true)
    }

    override fun setExtras(extras: Map<String, Any>?) {
        // With no current response the extras are dropped; otherwise they replace the payload,
        // even when null.
        adapter.response?.payload = extras
    }
}
