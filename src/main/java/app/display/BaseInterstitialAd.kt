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
    filters: MutableList<AdFilter>?,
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
     * Runs when the hosting activity is recreated. It marks the ad shown, rebinds the show
     * handler, then shows it again. Subclasses must also implement IbaAdNetworkAd, or the cast
     * throws ClassCastException.
     */
    override fun onActivityRecreated(activity: Activity?, formatInfo: AdFormatInfo?) {
        lifecycle.onShow()
        showHandler.bind(formatInfo)
        val ad = this as IbaAdNetworkAd
        ad.adProxy.showAd(activity)
    }
}
