package nativeads

import ad.adapters.AdFormatInfo
import ad.adapters.BaseAdAdapter
import adapter.NativeAdPlaceholderViews
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import android.app.Activity
import app.ads.overlay.AppServices
import filter.AdFilter

/**
 * The base of the native adapter that wraps a network's native provider (ads/adapters/NativeAdapter):
 * its loaded ad is bound to the app's placeholder views ([showNative]); [onResumed] hands the
 * activity's resume on.
 */
abstract class AbstractNativeAdapter(
    adUnitName: String?,
    placementId: String?,
    hasExpiry: Boolean,
    timeoutSeconds: Int,
    filters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutor: TaskExecutor?,
    callbacks: AdLoadCallbacks?,
    price: Double,
) : BaseAdAdapter(adUnitName, placementId, hasExpiry, timeoutSeconds, filters, appServices, taskExecutor, callbacks, price) {

    abstract fun onResumed()

    abstract fun showNative(activity: Activity, adAdapterShowCallback: AdFormatInfo, views: NativeAdPlaceholderViews)
}
