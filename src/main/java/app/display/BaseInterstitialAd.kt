package app.display

import android.app.Activity
import ad.adapters.AdFormatInfo
import ad.adapters.BaseAdAdapter
import ads.adapters.IbaAdNetworkAd
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import app.ads.overlay.AppServices
import filter.AdFilter

abstract class BaseInterstitialAd(
    adUnitName: String?,
    placementId: String?,
    hasExpiry: Boolean,
    timeoutMillis: Int,
    filters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutor: TaskExecutor?,
    callbacks: AdLoadCallbacks?,
    price: Double
) : BaseAdAdapter(
    adUnitName,
    placementId,
    hasExpiry,
    timeoutMillis,
    filters,
    appServices,
    taskExecutor,
    callbacks,
    price
), RenderableAdapter {
    /**
     * Shows the loaded ad over the activity: the adapter's pending tasks stop, the show handler is
     * bound to the format info, then the network's provider shows it. Subclasses must also
     * implement IbaAdNetworkAd, or the cast throws ClassCastException.
     */
    override fun render(activity: Activity?, formatInfo: AdFormatInfo?) {
        dispatcher!!.shutdown()
        stateManager!!.setListener(formatInfo)
        val ad = this as IbaAdNetworkAd
        ad.adProxy.show(activity!!)
    }
}
