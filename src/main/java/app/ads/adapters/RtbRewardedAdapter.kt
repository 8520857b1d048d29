/*
 * Runs a real-time-bidding rewarded ad on top of RtbInterstitialAdapter. loadRtbAd asks the bid
 * processor for a MANUAL_NEWS bid, sized from the width and height that creativeSizesUtils derives
 * from the context, and keeps the result and its token. The stored result feeds lazyHolder. The
 * token is carried into the request context of the next bid. The lazily built RtbProxyRewardedAd
 * reports its load by posting handleAdLoadedCallback to the main thread.
 */
package app.ads.adapters

import android.content.Context
import ads.model.AdType
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.rtb.Dimensions
import ads.rtb.InventoryRenderer
import app.ads.overlay.AppServices
import app.ads.rtb.RtbBidProcessor
import app.ads.rtb.RtbInterstitialAdapter
import app.rtb2.RtbRequestContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import creatives.CreativeSizesUtils
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import filter.AdFilter
import selection.AuctionRecord

class RtbRewardedAdapter(
    adProviderId: String,
    sdkId: String,
    isTestMode: Boolean,
    wfPriority: Int,
    adapterPayload: RtbAdapterPayload,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    creativeSizesUtils: CreativeSizesUtils,
    o7InventoryRendererAdapter: InventoryRenderer,
    rtbProxy: RtbBidProcessor,
    adAdapterFactoryImplementation: AdRequestType,
    defaultPrice: Double,
) :
    RtbInterstitialAdapter(
        adProviderId,
        sdkId,
        isTestMode,
        wfPriority,
        adapterPayload,
        adapterFilters,
        appServices,
        taskExecutorService,
        adAdapterCallbackDispatcher,
        creativeSizesUtils,
        o7InventoryRendererAdapter,
        rtbProxy,
        adAdapterFactoryImplementation,
        defaultPrice,
    ) {

    /**
     * Created on first access, so adParams and raisedPrice are read at that moment, and later
     * changes don't reach an already built ad.
     */
    val rewardedAd: RtbProxyRewardedAd by lazy {
        RtbProxyRewardedAd(adParams, appServices, creativeSizesUtils, raisedPrice, o7InventoryRendererAdapter, rtbProxy, adAdapterFactoryImplementation) {
            taskExecutor.executeOnMainThread {
                handleAdLoadedCallback(it)
            }
        }
    }

    /**
     * The news item's icon the last bid carries: the image of its manual news (TalbeVio) creative,
     * read from the stored bid's markup on each access; null without such a bid.
     */
    val lazyHolder: Lazy<String?> get() = lazyOf(
        (rtbResult?.seatBid?.winningBid?.admDsp as? DspCreative.TalbeVio)?.imageButton?.imageUrl
    )

    override fun loadRtbAd(context: Context?, auctionRecord: AuctionRecord?) {
        // A held ad is reported as reloaded, but the method doesn't return here, so a new bid is
        // requested every time.
        if (isLoaded()) {
            adAdapterCallbackDispatcher.onAdReloaded(this, auctionRecord)
        }
        // Built from rtbToken before the request, so it carries the previous bid's token rather
        // than the one about to arrive.
        val requestContext = RtbRequestContext(appServices, adNetworkName, testMode, auctionRecord?.auctionId, rtbToken)
        val width = creativeSizesUtils.getWidth(context)
        val height = creativeSizesUtils.getHeight(context)
        // Keep the bid result and reuse its token in the next request context
        val result = rtbProxy.requestBid(
            context,
            AdType.MANUAL_NEWS,
            adNetworkName,
            adapterPayload,
            Dimensions(width, height),
            sdkId,
            adAdapterFactoryImplementation,
            requestContext,
            auctionRecord,
        )
        // Replaces any earlier result, so lazyHolder from now on reads this bid's markup.
        rtbResult = result
        rtbToken = result.token
    }
}
