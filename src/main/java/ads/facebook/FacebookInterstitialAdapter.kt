/*
 * Wraps an Audience Network interstitial in the app's full-page ad base class. startShow
 * initializes the SDK through the shared AdsInitializer, creates an InterstitialAd for the
 * configured placement and starts its load with this adapter as listener. onShow displays the ad
 * only when the SDK reports it loaded, and reports an error otherwise. Dismissal is forwarded to
 * the base class as a shown-and-closed result, and SDK errors go through errorFactory to
 * runWithEvent. load only releases an earlier ad, so startShow has to run before onShow can
 * display anything.
 */
package ads.facebook

import android.app.Activity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPayloadData
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import kotlin.jvm.internal.m0_2
import ads.fullpage.AbstractFullpageAd
import ads.navidad.AdEventTracker
import app.fill.TaskScheduler
import ads.errors.AdErrorInfo
import presentation.AppServices

internal class FacebookInterstitialAdapter(
    id: String,
    name: String,
    highEcpm: Boolean,
    timeout: Int,
    payload: Map<String, String>?,
    placement: Map<String, String>?,
    connectivity: List<ConnectivityProvider>,
    services: AppServices,
    worker: TaskScheduler,
    events: AdEventTracker,
    initializer: AdsInitializer,
    ecpm: Double
) : AbstractFullpageAd(
    providerId = id, providerName = name, hasHighEcpm = highEcpm, timeoutMillis = timeout,
    connectivity = connectivity, services = services, worker = worker, events = events, ecpm = ecpm
), InterstitialAdListener, AudienceNetworkAds.InitListener {
    /**
     * Supplies the placement id that startShow passes to InterstitialAd.
     */
    private val placementData = FacebookPlacementData.fromMap(payload)
    private val payloadData = FacebookPayloadData.fromMap(placement)
    private val errorFactory = m0_2()
    /**
     * Null until startShow creates an ad and again after load destroys it; onShow treats null the
     * same as an ad that has not loaded.
     */
    private var interstitialAd: InterstitialAd? = null
    private val initializer: AdsInitializer = initializer

    /**
     * Destroys and clears any ad left from an earlier startShow, so that SDK object is released
     * before a new one is created.
     */
    override fun load() {
        interstitialAd?.let {
            it.destroy()
            interstitialAd = null
        }
    }

    override fun startShow(activity: Activity) {
        val placement = placementData.placement
        initializer.initialize(activity, this)
        // The new instance replaces the field; load callbacks for it arrive on this adapter
        // through the listener passed to the load config.
        interstitialAd = InterstitialAd(activity, placement).apply {
            loadAd(buildLoadAdConfig().withAdListener(this@FacebookInterstitialAdapter).build())
        }
    }

    override fun onShow(activity: Activity) {
        // Comparing with true sends both a null ad and a not-yet-loaded ad to the false branch.
        when (interstitialAd?.isAdLoaded == true) {
            true -> {
                scheduleExpire()
                interstitialAd?.show()
            }
            false -> { runOnUi(AdErrorInfo(1, "Facebook not ready to show interstitial ad.")) }
        }
    }

    override fun onInterstitialDisplayed(p0: Ad) {}

    override fun onInterstitialDismissed(p0: Ad) {
        // Dismissal is the only success event passed on to the base class; the displayed, loaded,
        // click and impression callbacks do nothing.
        dispatchShown(null, dispatchClosedCallback =  true)
    }

    override fun onError(p0: Ad, error: AdError) {
        // The numeric SDK error code is turned into a string and passed with the SDK message.
        runWithEvent(errorFactory.i("${error.errorCode}", error.errorMessage))
    }

    override fun onAdLoaded(p0: Ad) {}

    override fun onAdClicked(p0: Ad?) {}

    override fun onLoggingImpression(p0: Ad?) {}

    override fun onInitialized(result: AudienceNetworkAds.InitResult) {}
}
