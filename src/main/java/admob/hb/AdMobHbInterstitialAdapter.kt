/*
 * Runs a header-bidding AdMob interstitial on top of AbstractFullpageAd. Before the auction, the
 * adapter supplies RTB signals: query info for the placement's request agent, and the payload's
 * price threshold. Once a bid response exists, startShow applies the request configuration and
 * loads an InterstitialAd from the bid token. InterstitialLoadCallback stores the loaded ad,
 * attaches fullScreenCallback and calls loadAdCallback, which records the bid price and reports
 * the ad as loaded. onShow then checks the bid for expiry and presence before showing, and load()
 * clears the stored ad.
 */
package admob.hb

import android.app.Activity
import android.os.Bundle
import androidx.preference.PreferenceManager
import app.config.DeferredTask
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbBidParams
import ads.adapter.AdNetwork
import ads.admob.AdmobRequestConfigurator
import ads.admob.PayloadPlacementSupplier
import ads.admob.SwitchSupplier
import request.AdContext
import ads.error.AdErrorInfo
import ads.fullpage.AbstractFullpageAd
import errors.AdError2
import ads.navidad.AdEventTracker
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import presentation.AppServices

class AdMobHbInterstitialAdapter(adAdapterName: String,
                                             adNetworkName: String,
                                             enabled: Boolean,
                                             retryCount: Int,
                                             placements: Map<*, *>,
                                             payloadKv: Map<*, *>?,
                                             creativeApis: ArrayList<*>?,
                                             appService: AppServices,
                                             taskExecutorService: TaskScheduler,
                                             eventSender: AdEventTracker?,
                                             bidding: Double,
                                             val eventListener: UrlPrefetcher?
): AbstractFullpageAd(adAdapterName, adNetworkName, enabled, retryCount, creativeApis, appService, taskExecutorService, eventSender, bidding),
    RtbDataConsumerAdapter {

    private val adFormat = AdFormat.INTERSTITIAL
    /**
     * Each lazy computes its value once, on first read, and callers cast that value to the type
     * they need at each use.
     */
    private val placementData = lazy(PayloadPlacementSupplier(1, placements))
    private val payloadData = lazy(PayloadDataSupplier(0, payloadKv))
    /**
     * Because this is lazy, the first call to getBidResponse fixes the bid response for the life
     * of the adapter, and later reads return the same object.
     */
    private val bidResponseLazy = lazy(SwitchSupplier(this, 2))
    internal val errorMapperLazy = lazy(DependencyFactory(0))

    private val ibaConfiguratorLazy = lazy(DeferredTask(appService, 1))


    /**
     * Both callbacks hold this adapter; fullScreenCallback is internal so that
     * InterstitialLoadCallback can attach it to the loaded ad.
     */
    private val loadCallback = InterstitialLoadCallback(this)
    internal val fullScreenCallback = InterstitialFullScreenCallback(this)

    /**
     * Written by InterstitialLoadCallback.onAdLoaded and cleared by load(); while it is null, the
     * safe call in onShow shows nothing.
     */
    internal var interstitialAd: InterstitialAd? = null

    /**
     * Suspends while QueryInfoFetcher builds query info for the placement's request agent and the
     * interstitial format, then returns a nested map such as {AdMob={gdem_signals=<query info>}}.
     */
    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any> {
        val awsAgent = (placementData.value as AdmobPlacementData).requestAgent
        val queryInfo = QueryInfoFetcher.getQueryInfo(
            activity,
            adFormat,
            awsAgent
        )
        return mapOf("AdMob" to mapOf("gdem_signals" to queryInfo))
    }

    /**
     * With no bid response, the RTB bid parameters are an empty HashMap.
     */
    override fun getRtbBidParams(): Map<String, String> = getBidResponse()?.let(::RtbBidParams) ?: HashMap()

    override fun getRtbExtraParams(): Map<String, Any?> = mapOf("kvtT" to (payloadData.value as AdmobPayloadData).priceThreshold)

    /**
     * Only drops the previous ad; the network request itself is made in startShow.
     */
    override fun load() {
        interstitialAd = null
    }

    override fun startShow(activity: Activity) {
        // This version's base has no network-configuration step, so the request configuration is
        // applied here, before the request.
        configureNetwork(activity)
        // The let block yields the built AdRequest, which is never null, so the no-fill error is
        // raised only when the bid response or its token is null.
        getBidResponse()?.token?.let { admJson ->
            AdRequest.Builder()
                .setAdString(admJson)
                .build()
                .also {
                    InterstitialAd.load(
                        activity,
                        (placementData.value as AdmobPlacementData).placement,
                        it,
                        loadCallback
                    )
                }
        } ?: runWithEvent(AdError2(7, "Admob $adFormat returned no fill"))
    }

    /**
     * Reads the process-wide MobileAds request configuration, adds the payload's content rating
     * and the consent read from the default shared preferences, and writes it back, so it also
     * governs later AdMob requests in the process.
     */
    fun configureNetwork(activity: Activity) {
        val ibaConfigurator = ibaConfiguratorLazy.value as AdmobRequestConfigurator
        val payload = payloadData.value as AdmobPayloadData
        val requestConfigBuilder = MobileAds.getRequestConfiguration().toBuilder()
        ibaConfigurator.applyContentRating(
            requestConfigBuilder,
            payload
        )
        ibaConfigurator.applyConsent(
            PreferenceManager.getDefaultSharedPreferences(activity),
            bidding,
            Bundle(),
            requestConfigBuilder
        )
        MobileAds.setRequestConfiguration(requestConfigBuilder.build())
    }

    /**
     * The expiry check comes first, and "== true" lets a null bid response fall through to the
     * not-ready branch, so only a present, unexpired bid reaches the show branch.
     */
    override fun onShow(activity: Activity) {
        when {
            getBidResponse()?.isExpired() == true ->
                runOnUi(AdErrorInfo(2, "Admob HB $adFormat ad bid expiration reached"))

            getBidResponse() == null ->
                runOnUi(AdErrorInfo(1, "Admob HB $adFormat ad is not ready."))

            else -> {
            // Expiry is scheduled before show is called.
            scheduleExpire()
            interstitialAd?.show(activity)
            }
        }
    }

    fun getBidResponse(): RtbBidContext? = bidResponseLazy.value as RtbBidContext?

    internal fun loadAdCallback() {
        // The price comes from the first bid of the seat bid, or is null when there is none, and
        // it is set before handleLoaded runs.
        setBidPrice(getBidResponse()?.seatBid?.bid?.firstOrNull()?.price)
        handleLoaded()
    }

    override fun buildAdInfo(): AdContext =
        AdContext().also {
            it.width = -1
            it.height = -1
            it.networkName = networkName
            it.adNetwork = AdNetwork.IBA_NOT_SET
            it.retryCount = retryCount
            it.format = 1
            it.cached = false
            it.bidding = bidding
            // The ad unit id falls back from adUnits to the response's ad unit when the first is
            // null.
            it.adUnitId = adUnits?.id ?: response?.adUnit?.id
            it.analytics = analytics
        }
}
