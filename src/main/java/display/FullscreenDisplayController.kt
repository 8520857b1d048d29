package display

import ads3.AdUnitEventListener
import app.dispatch2.AdShowLoader
import loader.ActiveAdLoader
import ads.adapter.BaseAdAdapter
import ads.execution.TaskExecutor
import ads.results.AdUnitState
import analytics.EventPayloadBuilder
import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.ads.overlay.AppServices
import app.display.Showable
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter
import ad.adapters.AdAdapterContract
import ad.adapters.PlayerHolder
import app.ads.callbacks.AdEventListener
import formats.ManagedAdFormat

/**
 * The display of a full-screen unit (interstitials, rewarded, news, splashes): shows the unit's
 * next loaded ad over the activity on the main thread and marks it displayed, and completed once it
 * closes. With no loaded ad (or no activity) the listener hears that the show failed.
 */
open class FullscreenDisplayController(
    val adDisplayRegistry: AdCache,
    val adUnitResultProcessor: DisplayState,
    val taskExecutorService: TaskExecutor,
    val appServices: AppServices,
    val adEventUtil: EventPayloadBuilder,
    val adUnitId: AdUnits,
) : AdDisplayController, Showable {

    override fun setListener(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) =
        show(activity, o7AdsShowCallback)

    override fun show(activity: Activity?, adUnitsEventListener: AdUnitsEventListener) {
        val result = adDisplayRegistry.next()
        // The ads.adapter family (its rewarded ads too) shows through showAd and an AdAdapterListener; the ad.adapters
        // family (the adapters over a network's provider, ads/adapters) through start (full page)
        // or show (rewarded), a splash adapter (app.display.RenderableAdapter) through render, each
        // with the AdFormatInfo its callbacks report to.
        val adapter = result?.adapter?.takeIf { it is FullpageAdAdapter || it is AdAdapterContract || it is PlayerHolder || it is app.display.RenderableAdapter }
        if (activity == null || adapter == null) {
            taskExecutorService.postToMainThread { adUnitsEventListener.onAdError(adUnitId, null, "no ad to show") }
            return
        }
        // The close of the shown ad completes its result: it no longer counts as playable, and the
        // unit's next display expires it (AdUnitResultStore.onResultDisplayed).
        val listener = object : AdUnitsEventListener by adUnitsEventListener {
            override fun onAdFailed(adUnits: AdUnits?, placement: String?, isNoFill: Boolean) {
                result.state = AdUnitState.COMPLETED
                adUnitsEventListener.onAdFailed(adUnits, placement, isNoFill)
            }
        }
        taskExecutorService.executeOnMainThread {
            when (adapter) {
                is FullpageAdAdapter -> adapter.showAd(activity, ShowListener(adUnitId, listener))
                is app.ads3.AbstractRewardedAd -> adapter.showAd(activity, ShowListener(adUnitId, listener))
                is AdAdapterContract -> adapter.start(activity, ShowFormat(adUnitId, listener))
                is PlayerHolder -> adapter.show(activity, ShowFormat(adUnitId, listener))
                is app.display.RenderableAdapter -> adapter.render(activity, ShowFormat(adUnitId, listener))
            }
        }
        adUnitResultProcessor.onDisplayed(result)
    }

    /**
     * Hands the show events of an ad.adapters-family adapter (what its callbacks report to the
     * format) to the unit's listener: shown, the close with its completed flag (onAdFailed, the
     * unit's close of a shown ad) and a failed show.
     */
    class ShowFormat(private val adUnits: AdUnits, private val listener: AdUnitsEventListener) : ManagedAdFormat(),
        AdEventListener {
        init {
            showTracker = this
        }

        override fun getAdUnits() = adUnits

        override fun notifyShown(adapter: ad.adapters.BaseAdAdapter) = listener.onAdShown(adUnits)

        override fun notifyCompleted(adapter: ad.adapters.BaseAdAdapter, completed: Boolean) =
            listener.onAdFailed(adUnits, adapter.getAdapterName(), completed)

        override fun notifyLoadFailed(adapter: ad.adapters.BaseAdAdapter, errorCode: Int) =
            listener.onAdError(adUnits, adapter.getAdapterName(), "show failed ($errorCode)")

        // The show tracker's own events: the unit's listener hears them through the calls above.
        override fun onReady() {}
        override fun onFailed(error: String?) {}
        override fun onShown() {}
        override fun onClosed() {}
        override fun onClicked() {}
        override fun onCompleted() {}
        override fun onMessage(msg: String?) {}
    }

    /**
     * Hands an ads.adapter-family adapter's show events (what its AdEventTracker tells the show
     * listener, an AdShowLoader) to the unit's listener: the impression (onAdShown), a click
     * (onPlacementLoaded), the close with its completed flag (onPlacementChanged) and a failed show.
     */
    class ShowListener(override val adUnits: AdUnits, private val listener: AdUnitsEventListener) : AdShowLoader,
        AdUnitEventListener {
        override val loader = ActiveAdLoader()
        override val adUnitListener: AdUnitEventListener get() = this

        override fun onPlacementChanged(baseAdAdapter: BaseAdAdapter?, changed: Boolean) =
            listener.onAdFailed(adUnits, baseAdAdapter?.getAdapterName(), changed)

        override fun onPlacementLoaded(baseAdAdapter: BaseAdAdapter?) = listener.onAdClicked(adUnits, baseAdAdapter?.getAdapterName())

        override fun onAdError(adAdapter: AdAdapter?, error: String?) =
            listener.onAdError(adUnits, adAdapter?.getAdapterName(), error)

        override fun onAdShown(units: AdUnits?, adProviderId: String, parameters: MutableMap<String, String>) = listener.onAdShown(adUnits)
        override fun onAdRequested(units: AdUnits?) {}
        override fun onAdShowFailed(units: AdUnits?, adProviderId: String, message: String?) = listener.onAdError(adUnits, adProviderId, message)
        override fun onAdClicked(units: AdUnits?, adProviderId: String) = listener.onAdClicked(adUnits, adProviderId)
        override fun onAdCompleted(units: AdUnits?, adProviderId: String) {}
        override fun onAdDismissed(units: AdUnits?, adProviderId: String, didComplete: Boolean) = listener.onAdFailed(adUnits, adProviderId, didComplete)
    }
}
