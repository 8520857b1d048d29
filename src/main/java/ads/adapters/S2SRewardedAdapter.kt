/*
 * Loads and shows a Google rewarded ad whose creative comes from a server-to-server query.
 * startShow launches a coroutine on the network service scope that generates query info through
 * S2SQueryLoader. From the bid response and the consent captured at construction it builds
 * S2SGoogleAdParameters, fetches the creative and loads it as a RewardedAd on the main thread.
 * RewardedLoadCallback then stores the ad, attaches fullScreenCallback and the paid-event
 * listener, and calls handleLoaded. Query and fetch failures go to runWithEvent. onShowAd shows
 * the stored ad with a reward listener, and load() clears it.
 */
package ads.adapters

import android.app.Activity
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.s2s.S2SGoogleAdParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.AdErrorMapper
import ads.error.AdErrorInfo
import errors.AdError2
import ads.navidad.AdEventTracker
import ads.loading.PrivacyRegulation
import app.ads3.AbstractRewardedAd
import app.ads.AdImpressionMapper
import app.fill.TaskScheduler
import presentation.AppServices

class S2SRewardedAdapter(
    adAdapterName: String,
    networkName: String,
    bidding: Boolean,
    timeoutMillis: Int,
    placements: Map<String, Any>,
    adPayload: RtbAdapterPayload,
    filters: ArrayList<Any?>,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    listener: AdEventTracker,
    bidPrice: Double,
    price: Double?
) : AbstractRewardedAd(adAdapterName, networkName, bidding, timeoutMillis, filters, appServices, taskExecutorService, listener, bidPrice) {

    val adUnitName = adAdapterName
    val adPayload = adPayload
    private var price: Double? = price
    /**
     * The placement is read once at construction and is used both as the ad unit id for
     * RewardedAd.load and inside the S2S parameters.
     */
    val placement: String = AdxPlacementData.fromMap(@Suppress("UNCHECKED_CAST") (placements as Map<String, String>)).placement
    val errorMapper = AdErrorMapper()
    /**
     * Consent is read once here, so later consent changes do not alter the GDPR and CCPA branches
     * in startShow.
     */
    val regulation = appServices.legislationService.getConsent()
    val loadCallback = RewardedLoadCallback(this)
    /**
     * RewardedLoadCallback attaches this to each loaded ad. It routes clicks, displays, dismissals
     * with rewardGranted, and show failures back to this adapter.
     */
    val fullScreenCallback = RewardedFullScreenCallback(this)
    /**
     * Set by RewardedLoadCallback on a successful load and cleared by load(); onShowAd reports an
     * error while it is null.
     */
    var rewardedAd: RewardedAd? = null

    override fun setPrice(newPrice: Double?) {
        price = newPrice
    }

    override fun getPrice(): Double? = price

    override fun load() {
        rewardedAd = null
    }

    /**
     * The loaded ad's paid event (RewardedLoadCallback): its value goes to the selection's payload,
     * as the family's native task does.
     */
    fun dispatchRevenue(adValue: AdValue, ad: RewardedAd) {
        // With no response this does nothing. Each paid event replaces the payload built from the
        // ad's value and its response info.
        response?.payload = AdImpressionMapper.buildImpressionMap(adValue, ad.responseInfo)
    }

    override fun startShow(activity: Activity) {
        appServices.networkService.scope.launch {
            // The loader gets the current response, whose floorPrice, bidPrice and first
            // notification's headers feed the parameters below.
            val loader = S2SQueryLoader(activity,appServices, adUnitName, networkName, AdUnits.DEFAULT_REWARDED, adPayload, response)
            // Query Generation
            when (val queryResult = loader.generateQueryInfo(activity, AdFormat.REWARDED)) {
                is S2SQueryInfo.QueryError -> {
                    // Query failures go through runWithEvent with AdError2 code 3, and the when
                    // then ends the coroutine without fetching.
                    runWithEvent(AdError2(3, queryResult.error))
                }
                is S2SQueryInfo.Success -> {
                    // Ad Loading
                    val query = queryResult.queryInfo.query
                    val queryPrice = loader.response?.floorPrice
                    // With bidding true, nonPersonalized is false. Whichever of buyerSignals,
                    // social and requestAgent the regulation selects is then false, and the rest
                    // stay null.
                    val buyerSignals = if (regulation == PrivacyRegulation.GDPR) !bidding else null
                    val nonPersonalized = !bidding
                    val season = loader.payload?.priceTarget
                    val social = if (regulation != PrivacyRegulation.GDPR) !bidding else null
                    val extras = loader.joinQueryParams(loader.response?.getFirstNotification()?.headers)
                    val requestAgent = if (regulation == PrivacyRegulation.CCPA) nonPersonalized else null
                    val results = loader.response?.bidPrice
                    // nonPersonalized fills two parameter slots. results and queryPrice are null
                    // when the loader has no response.
                    val params = S2SGoogleAdParameters("", bidding, results, query,  placement, "320x480|480x320|768x1024|1024x768", null, social, nonPersonalized, buyerSignals, nonPersonalized, requestAgent,  queryPrice, season, extras)
                    when (val adResult = loader.fetchQuery(params)) {
                        is AdResult.Creative2 -> {
                            // The rewarded load call is made on the main thread rather than from
                            // the network-scope coroutine.
                            withContext(Dispatchers.Main) {
                                val adRequest = AdManagerAdRequest.Builder().setAdString(adResult.creative).build()
                                RewardedAd.load(loader.context, placement, adRequest, loadCallback)
                            }
                        }
                        is AdResult.Error -> {
                            // A failed fetch forwards its own error unchanged.
                            runWithEvent(adResult.error)
                        }
                    }
                }
            }
        }
    }

    override fun onShowAd(activity: Activity) {
        // scheduleExpire runs right after show. If no ad was stored, error code 1 goes through
        // runOnUi and nothing is shown.
        rewardedAd?.let { ad ->
            // The reward group's case (MultiTypeFunction 7, in no file), run in place: the earned
            // reward is granted to this show.
            ad.show(activity, OnUserEarnedRewardListener { grantReward() })
            scheduleExpire()
        } ?: runOnUi(AdErrorInfo(0x1, "RewardedAd is null"))
    }
}
