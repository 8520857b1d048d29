/*
 * Wraps an Audience Network rewarded video in the app's rewarded ad base class. startShow
 * initializes the SDK through the shared AdsInitializer, creates a RewardedVideoAd for the
 * configured placement and starts its load with this adapter as listener. onShowAd shows the ad
 * only once the SDK reports it loaded; otherwise it reports an error. Closing the video is
 * reported to the base class as a completed display, and SDK errors go through errorFactory to
 * runWithEvent. As with the interstitial, load only releases a previous ad, so startShow must come
 * before onShowAd.
 */
package ads.facebook

import android.app.Activity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPayloadData
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import kotlin.jvm.internal.m0_2
import app.ads3.AbstractRewardedAd
import ads.navidad.AdEventTracker
import app.fill.TaskScheduler
import ads.errors.AdErrorInfo
import presentation.AppServices

internal class FacebookRewardedAdapter(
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
) : AbstractRewardedAd(
    providerId = id, providerName = name, hasHighEcpm = highEcpm, timeoutMillis = timeout,
    connectivity = connectivity, services = services, worker = worker, events = events, ecpm = ecpm
), RewardedVideoAdListener, AudienceNetworkAds.InitListener {

    /**
     * Supplies the placement id that startShow passes to RewardedVideoAd.
     */
    private val placementData = FacebookPlacementData.fromMap(payload)
    private val payloadData = FacebookPayloadData.fromMap(placement)
    private val errorFactory = m0_2()
    private val initializer: AdsInitializer = initializer
    /**
     * Null before startShow and after load destroys it; onShowAd treats null as not loaded.
     */
    private var rewardedAd: RewardedVideoAd? = null

    /**
     * Destroys and clears a previously created rewarded ad so its SDK resources are released.
     */
    override fun load() {
        rewardedAd?.let {
            it.destroy()
            rewardedAd = null
        }
    }

    override fun startShow(activity: Activity) {
        val placement = placementData.placement
        initializer.initialize(activity, this)
        rewardedAd = RewardedVideoAd(activity, placement).apply {
            loadAd(buildLoadAdConfig().withAdListener(this@FacebookRewardedAdapter).build())
        }
    }

    override fun onShowAd(activity: Activity) {
        // Comparing with true sends both a null ad and an unloaded ad to the error branch.
        when (rewardedAd?.isAdLoaded == true) {
            true  -> {
                scheduleExpire()
                rewardedAd?.show()
            }
            false -> { runOnUi(AdErrorInfo(1, "Facebook not ready to show rewarded ad.")) }
        }
    }

    override fun onInitialized(result: AudienceNetworkAds.InitResult) {}

    override fun onError(p0: Ad?, e: AdError) {
        // The numeric error code is turned into a string and passed with the SDK message.
        runWithEvent(errorFactory.i("${e.errorCode}", e.errorMessage))
    }

    override fun onRewardedVideoCompleted() {}

    /**
     * Closing is reported with isCompleted = true whatever happened during playback, because
     * onRewardedVideoCompleted does nothing.
     */
    override fun onRewardedVideoClosed() { dispatchDisplayed(isCompleted =  true) }

    override fun onLoggingImpression(p0: Ad?) {}

    override fun onAdLoaded(p0: Ad?) {}

    override fun onAdClicked(p0: Ad?) {}
}
