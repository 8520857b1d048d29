/*
 * Bridges this interstitial adapter onto the static PromoInterstitial state. show2 installs a new
 * PromoInterstitial instance and a PendingLoad listener that points back at this adapter. load
 * then creates the shared PendingRequests if needed and either triggers or reports the news load,
 * and show displays the news or reports failure. The three methods talk only through
 * PromoInterstitial's static fields (instance, listener, pendingRequests), so show2 has to run
 * first; load and show do nothing while instance is null. Results go to the listener's owner, the
 * adapter that last ran show2, through its callback and engineBinding.
 */
package ads6

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.LegislationData
import android.support.v4.media.session.g_2
import app.promo.news.PendingRequests
import app.promo.news.TouchBlocker
import com.ixtenix.engine.EngineBinding
import felis.compat.defaultExecutor
import promo.PromoInterstitial
import tasks.PendingRunnable

class InterstitialAd2(
    val activity: FragmentActivity,
    val engineBinding: EngineBinding
) : InterstitialAdapter {

    /**
     * Set by load and read null-safely, so events raised on this adapter before load are dropped.
     */
    var callback: PeldeRo? = null
    /**
     * Set true by the first show2; after that, show2 only reports LoadState.Initialized instead of
     * reinstalling the static state.
     */
    var loading = false

    override suspend fun load(activity: Activity, callback: PeldeRo, creativeRenderer: CreativeRenderer) {
        this.callback = callback
        if (PromoInterstitial.instance != null) {
            // The shared PendingRequests is created once, on the first load after an instance
            // exists, from that instance's activity, and it starts its own load immediately.
            if (PromoInterstitial.pendingRequests == null) {
                PromoInterstitial.pendingRequests = PendingRequests(PromoInterstitial.instance!!.activity as FragmentActivity)
                PromoInterstitial.pendingRequests!!.load(null)
            }
            val news = PromoInterstitial.pendingRequests!!.news
            // Already loaded: onLoaded goes to the listener's owner rather than to this adapter's
            // callback.
            if (news.loaded) {
                if (PromoInterstitial.instance != null) {
                    PromoInterstitial.listener?.owner?.callback?.onLoaded()
                }
            } else if (!news.requested || news.requestedAt <= System.currentTimeMillis() - 60 * 60 * 1000) {
                // Request again at most once per hour
                news.requested = true
                // For example, a request made at time t that has still not loaded is retried by a
                // load at t plus 61 minutes, but a load at t plus 30 minutes does nothing.
                news.requestedAt = System.currentTimeMillis()

                // With a URL the fetch runs on the default executor; with no URL there is nothing
                // to fetch, so listeners are told it is loaded straight away.
                if (!TextUtils.isEmpty(news.url)) {
                    defaultExecutor.execute(PendingRunnable(news, 8))
                } else {
                    PromoInterstitial.notifyLoaded()
                }
            }
        }
    }

    override fun show(activity: Activity) {
        callback?.onClicked()
        engineBinding.onAdShowStarted()
        if (PromoInterstitial.instance != null) {
            val pendingRequests = PromoInterstitial.pendingRequests!!
            val news = pendingRequests.news
            if (news != null && news.loaded) {
                // News is loaded but the requests object is not ready, so the news view is shown
                // and hidden at once and the failure is reported to the listener's owner.
                if (!pendingRequests.isLoaded()) {
                    pendingRequests.newsView?.also {
                        it.show(news)
                        it.hide()
                    }
                    PromoInterstitial.listener?.owner?.also {
                        it.callback?.also { peldeRo ->
                            AdLogger.reportShowFailure(Log.INFO, "Ad failed to show", peldeRo)
                        }
                        it.engineBinding.onAdShowFailed()
                    }
                } else {
                    val wrapper = pendingRequests.wrapper
                    // wrapper.shown lets the container setup and the showNews attempt happen only
                    // once; later show calls go straight to onDestroy.
                    if (!wrapper.shown) {
                        val view: View? = wrapper.activity.findViewById<ViewGroup>(wrapper.containerId)
                        if (view != null) {
                            // The container is made visible with a TouchBlocker attached as its
                            // touch listener.
                            view.setOnTouchListener(TouchBlocker())
                            view.visibility = View.VISIBLE
                        }
                        val requests = wrapper.requests
                        // A false result from showNews is handled like the not-ready case above:
                        // the view is shown and hidden, then the failure is reported.
                        if (!requests.showNews(requests.news, requests.options)) {
                            requests.newsView?.also {
                                it.show(requests.news)
                                it.hide()
                            }
                            PromoInterstitial.listener?.owner?.also {
                                it.callback?.also { peldeRo ->
                                    AdLogger.reportShowFailure(Log.INFO, "Ad failed to show", peldeRo)
                                }
                                it.engineBinding.onAdShowFailed()
                            }
                        }
                        wrapper.shown = true
                    }
                    // Reached whether or not showNews succeeded.
                    PromoInterstitial.listener?.owner?.callback?.onDestroy()
                }
            } else {
                // No loaded news, so the failure is reported to the listener's owner.
                PromoInterstitial.listener?.owner?.also {
                    it.callback?.also { peldeRo ->
                        AdLogger.reportShowFailure(Log.INFO, "Ad failed to show", peldeRo)
                    }
                    it.engineBinding.onAdShowFailed()
                }
            }
        }
    }

    override fun show2(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        if (loading) {
            statusCallback.invoke(LoadState.Initialized)
        } else {
            val pendingLoad = PendingLoad()
            // The fresh PromoInterstitial, bound to this adapter's activity, and the new listener
            // replace any previously installed ones, so later static callbacks reach this adapter.
            val promoInterstitial = PromoInterstitial(0)
            promoInterstitial.activity = this.activity
            PromoInterstitial.listener = pendingLoad
            PromoInterstitial.instance = promoInterstitial
            loading = true
            g_2.n(null, 1, null, statusCallback)
        }
    }

    override fun destroy() {

    }

    /**
     * Stored in PromoInterstitial.listener; owner exposes the enclosing adapter so the static code
     * can reach its callback and engineBinding.
     */
    inner class PendingLoad {
        val owner: InterstitialAd2
            get() = this@InterstitialAd2
    }
}
