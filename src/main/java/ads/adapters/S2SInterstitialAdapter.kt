/*
 * Loads and shows a Google interstitial whose creative comes from a server-to-server query rather
 * than a plain ad-unit request. startShow launches a coroutine on the network service scope. The
 * coroutine builds an S2SQueryLoader, generates query info and assembles S2SGoogleAdParameters
 * from the bid response and consent state. It then fetches the creative and, on the main thread,
 * loads it as an InterstitialAd through loadCallback. Failures at the query or fetch step go to
 * listener.onAdReward with an AdError2. onShow later shows the stored interstitialAd, which load()
 * clears, and schedules expiry.
 */
package ads.adapters

import android.app.Activity
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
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
import ads.fullpage.AbstractFullpageAd
import ads.loading.PrivacyRegulation
import ads.navidad.AdEventTracker
import app.fill.TaskScheduler
import presentation.AppServices

class S2SInterstitialAdapter(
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
) : AbstractFullpageAd(adAdapterName, networkName, bidding, timeoutMillis, filters, appServices, taskExecutorService, listener, bidPrice) {

    val adAdapterName = adAdapterName
    val adPayload = adPayload
    val listener = listener
    /**
     * The price is kept apart from bidPrice and can be replaced through setPrice.
     */
    private var price: Double? = price
    /**
     * The placement is read once from the placements map at construction. It serves both as the ad
     * unit id for InterstitialAd.load and as a field of the S2S parameters.
     */
    val placement: String = AdxPlacementData.fromMap(@Suppress("UNCHECKED_CAST") (placements as Map<String, String>)).placement
    val errorMapper = AdErrorMapper()
    /**
     * Consent is captured once when the adapter is built, so the GDPR and CCPA branches in
     * startShow use that value even if consent changes later.
     */
    val regulation = appServices.legislationService.getConsent()
    /**
     * Both callbacks are created once per adapter and hold a reference to it, so every load and
     * show reports back to this instance.
     */
    val loadCallback = InterstitialLoadListener(this)
    val fullScreenCallback = FullScreenListener(this)
    var interstitialAd: InterstitialAd? = null


    override fun setPrice(newPrice: Double?) {
        price = newPrice
    }

    override fun getPrice(): Double? = price

    /**
     * Loading here only drops any previously stored ad; the network request happens in startShow.
     */
    override fun load() {
        interstitialAd = null
    }

    override fun startShow(activity: Activity) {
        // Since S2S Interstitial Query Loading is a suspend function, launch Coroutine
        appServices.networkService.scope.launch {
            val loader = S2SQueryLoader(
                activity,
                appServices,
                adAdapterName,
                networkName,
                AdUnits.DEFAULT_INTERSTITIAL,
                adPayload,
                response
            )
            // Query Generation
            when (val queryResult = loader.generateQueryInfo(activity, AdFormat.INTERSTITIAL)) {
                is S2SQueryInfo.QueryError -> {
                    // The QueryError's message is wrapped in AdError2 with code 3, and the
                    // coroutine returns without fetching.
                    listener.onAdReward(this@S2SInterstitialAdapter, AdError2(3, queryResult.error))
                    return@launch
                }

                is S2SQueryInfo.Success -> {
                    // Ad Loading
                    val query = queryResult.queryInfo.query
                    val queryPrice = loader.response?.floorPrice
                    // Worked case: with bidding false under GDPR, buyerSignals is true while
                    // social and requestAgent are null. Under CCPA the same input gives
                    // buyerSignals null, social true and requestAgent true.
                    val buyerSignals = if (regulation == PrivacyRegulation.GDPR) !bidding else null
                    val nonPersonalized = !bidding
                    val season = loader.payload?.priceTarget
                    val social = if (regulation != PrivacyRegulation.GDPR) !bidding else null
                    val extras = loader.joinQueryParams(loader.response?.getFirstNotification()?.headers)
                    val requestAgent = if (regulation == PrivacyRegulation.CCPA) nonPersonalized else null
                    val results = loader.response?.bidPrice
                    // nonPersonalized fills two parameter slots, and the first argument is an
                    // empty string. The response's bidPrice and floorPrice go in as results and
                    // queryPrice, and are null when the loader has no response.
                    val params = S2SGoogleAdParameters("", bidding, results, query,  placement, "320x480|480x320|768x1024|1024x768", null, social, nonPersonalized, buyerSignals, nonPersonalized, requestAgent,  queryPrice, season, extras)
                    when (val adResult = loader.fetchQuery(params)) {
                        is AdResult.Creative2 -> {
                            // The Google Mobile Ads load call is made on the main thread rather
                            // than from the coroutine on the network service scope.
                            withContext(Dispatchers.Main) {
                                val adRequest = AdManagerAdRequest.Builder().setAdString(adResult.creative).build()
                                InterstitialAd.load(loader.context, placement, adRequest, loadCallback)
                            }
                        }

                        is AdResult.Error -> {
                            // A failed fetch forwards its own error unchanged.
                            listener.onAdReward(this@S2SInterstitialAdapter, adResult.error)
                        }
                    }
                }
            }
        }
    }

    override fun onShow(activity: Activity) {
        // scheduleExpire is called right after show. When no ad is stored, error code 1 goes
        // through runOnUi and nothing is shown.
        interstitialAd?.let { ad ->
            ad.show(activity)
            scheduleExpire()
        } ?: runOnUi(AdErrorInfo(1, "InterstitialAd is null"))
    }
}
