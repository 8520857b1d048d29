package ads.unity

import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import app.ads.overlay.AppServices
import filter.AdFilter

/**
 * Unity Ads' interstitial: the full-screen adapter ([UnityAdAdapter]) for the interstitial format;
 * [UnityAdsManager] keeps the loads of interstitials asked while the SDK starts apart from the
 * rewarded ones.
 */
class UnityInterstitialAdapter(
    adAdapterName: String?,
    adAdapterType: String?,
    adIsRefreshable: Boolean,
    adPriority: Int,
    placements: Map<String, String>,
    adFilters: MutableList<AdFilter?>,
    appServicesController: AppServices,
    adTaskExecutor: TaskExecutor,
    adStateChangeListener: AdEventTracker,
    unitySdk: UnityAdsManager,
    price: Double,
) : UnityAdAdapter(
    adAdapterName, adAdapterType, adIsRefreshable, adPriority, placements, adFilters, appServicesController,
    adTaskExecutor, adStateChangeListener, unitySdk, price,
)
