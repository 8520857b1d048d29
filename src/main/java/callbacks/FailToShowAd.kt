package callbacks

import ad.adapters.BaseAdAdapter
import app.ads.result.AdFailure

/**
 * Posted to the main thread by a full-screen adapter whose show step failed (expired bid, ad not
 * ready, the network's own show error): the adapter reports the failure through showFailed.
 */
class FailToShowAd(private val error: AdFailure, private val adapter: BaseAdAdapter) : Runnable {
    override fun run() {
        adapter.showFailed(error)
    }
}
