/*
 * Loads and shows an Ad Manager interstitial for an Adx placement. requestAd passes a load request
 * and an AdxInterstitialTask of kind 0 to AdLoaderInit.initializeAsync. That task builds the ad
 * request and starts AdManagerInterstitialAd.load with an InterstitialLoadCallback. On success,
 * the callback attaches the shared full-screen callback, stores the ad in interstitialAd and
 * reports the load; showInternal later shows that stored ad. The placement, payload, error mapper,
 * consent configurator and request builder are created lazily on first access and are read by the
 * task through these fields. Full-screen events reach the adapter through a weak reference.
 */
package ads

import android.app.Activity
import ads.admob.AdLoaderInit
import ads.admob.AdmobErrorMapper
import ads.admob.IndexedTask
import ads.fullpage.FullpageAdapterBase
import ads.model.AdType
import ads.navidad.AdEventTracker
import request.AdLoadRequest
import ads.error.AdErrorInfo
import app.fill.LocaleConstants
import app.fill.TaskScheduler
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import presentation.AppServices

class AdxInterstitialAdapter(
    price: Double,
    secondsToNextRequestOfPeriodicInventory: Int,
    adAdapterName: String,
    adNetworkName: String,
    adapterFilters: List<*>,
    placements: Map<String, String>,
    payload: Map<String, Any>,
    eventTracker: AdEventTracker?,
    taskExecutorService: TaskScheduler,
    appServices: AppServices,
    multipleInventory: Boolean
) : FullpageAdapterBase(
    adAdapterName, adNetworkName,
    multipleInventory, secondsToNextRequestOfPeriodicInventory,
    adapterFilters, appServices, taskExecutorService,
    eventTracker, price
) {
    /**
     * The placements map is parsed on first access, which comes through the placementData getter
     * below.
     */
    val placementLazy = lazy { AdxPlacementData.fromMap(placements) }
    val payloadLazy = lazy { AdxPayloadData.fromMap(payload) }
    val errorMapperLazy = lazy { AdErrorMapper() }
    val adxIbaConfiguratorLazy = lazy { ConsentConfigurator() }
    val adxProxyLazy = lazy { AdxRequestBuilder() }
    /**
     * One callback instance is shared by every ad this adapter loads; through the WeakReference
     * its events are ignored once the adapter has been collected.
     */
    val showAdCallbackLazy = lazy { InterstitialCallback2(WeakReference(this)) }
    var interstitialAd: AdManagerInterstitialAd? = null
    var adIconData: AdIconData? = null
    val placementData: AdxPlacementData
        get() = placementLazy.value

    /**
     * Only the previous ad is dropped here; fetching a new one starts in requestAd.
     */
    override fun load() {
        interstitialAd = null
    }

    override fun requestAd(activity: Activity) {
        // The keyword is wrapped in a Ref so the task gets it as its third argument and reads
        // element when it runs; for non-hybrid placements it stays null.
        val keywords = Ref.ObjectRef<String?>()
        if (placementData.hybrid) {
            keywords.element = LocaleConstants.forAdType(AdType.GAME_WALL_GRID)
        }
        val placement = placementData.placement
        val request = AdManagerAdRequest.Builder().build()
        // The load work runs as AdxInterstitialTask kind 0 with this adapter, the activity and the
        // keyword Ref; IndexedTask(this, 2) is passed as the second task.
        AdLoaderInit.initializeAsync(
            AdLoadRequest(activity, placement, request, bidding, appServices),
            AdxInterstitialTask(this, 0, activity, keywords), IndexedTask(this, 2)
        )
    }

    override fun showInternal(activity: Activity) {
        // The field is copied to a local, so the null check and the show call use the same ad.
        val ad = interstitialAd
        if (ad != null) {
            ad.show(activity)
            // Expiry is scheduled only after show is called on a loaded ad.
            scheduleExpire()
        } else {
            // With no loaded ad, nothing is shown and an error result goes through runOnUi.
            runOnUi(AdErrorInfo(1, "Adx interstitial not ready to show"))
        }
    }

    override fun getIconData(): AdIconData? = adIconData

    class InterstitialLoadCallback(val adapter: AdxInterstitialAdapter) :
        AdManagerInterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(loadError: LoadAdError) {
            val errorMapper = adapter.errorMapperLazy.value
            // The SDK's numeric code is turned into a string before mapping, and the mapped error
            // is passed to runWithEvent.
            val errorCode = loadError.code.toString()
            val errorDescription = loadError.message
            adapter.runWithEvent(
                errorMapper.toLoadError(
                    errorCode,
                    errorDescription
                )
            )
        }

        override fun onAdLoaded(adManagerInterstitialAd: AdManagerInterstitialAd) {
            // The callback is attached before the ad is stored and reported, so the ad already has
            // it by the time showInternal can reach it.
            adManagerInterstitialAd.fullScreenContentCallback = adapter.showAdCallbackLazy.value
            adapter.interstitialAd = adManagerInterstitialAd
            adapter.handleLoaded()
        }
    }

    class InterstitialCallback2(val adRef: WeakReference<AdxInterstitialAdapter>) :
        FullScreenContentCallback() {
        override fun onAdClicked() {
            adRef.get()?.dispatchClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            // Dismissal is reported as dispatchShown with null and true.
            adRef.get()?.dispatchShown(null, true)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // Show failures are mapped by a new AdmobErrorMapper, not by the adapter's
            // errorMapperLazy.
            adRef.get()?.runOnUi(
                AdmobErrorMapper().createResult(
                    adError.code,
                    adError.message
                )
            )
        }

        override fun onAdImpression() {
            adRef.get()?.dispatchDisplayedTask()
        }
    }
}
