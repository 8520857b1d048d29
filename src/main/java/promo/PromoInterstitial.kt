package promo

import android.app.Activity
import ads6.InterstitialAd2
import app.promo.news.PendingRequests

/**
 * The house (promo) interstitial of the activity: ads6.InterstitialAd2 creates it in show2 and
 * keeps it, its news request and the adapter's listener in the shared statics below.
 */
class PromoInterstitial(val kind: Int) {
    var activity: Activity? = null

    companion object {
        @JvmStatic
        var instance: PromoInterstitial? = null

        @JvmStatic
        var pendingRequests: PendingRequests? = null

        @JvmStatic
        var listener: InterstitialAd2.PendingLoad? = null

        /** The news is loaded: marks it and tells the adapter's callback. */
        @JvmStatic
        fun notifyLoaded() {
            pendingRequests?.news?.loaded = true
            listener?.owner?.callback?.onLoaded()
        }

        /** The promo closed: tells the adapter's callback and resumes the engine its show paused. */
        @JvmStatic
        fun notifyClosed() {
            listener?.owner?.also {
                it.callback?.onClosed()
                it.engineBinding.resumeEngine()
            }
        }
    }
}
