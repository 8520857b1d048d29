package app.ads.adapters

import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.callbacks2.AdLoadCallbacks
import ads.rtb.Dimensions
import ads.rtb.InventoryRenderer
import android.content.Context
import app.ads.overlay.AppServices
import app.ads.rtb.RtbBidProcessor
import app.ads.rtb.RtbInterstitialAdapter
import app.rtb2.RtbRequestContext
import creatives.CreativeSizesUtils
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import filter.AdFilter
import ads.model.AdType
import selection.AuctionRecord

class RtbBannerAdapter(
    adProviderId: String, sdkId: String, disabled: Boolean,
    selfReportedEpm: Int, adapterPayload: RtbAdapterPayload, adapterFilters: List<AdFilter>,
    appServices: AppServices, taskExecutorService: TaskExecutor, adAdapterCallbackDispatcher: AdLoadCallbacks,
    creativeSizesUtils: CreativeSizesUtils, o7InventoryRendererAdapter: InventoryRenderer,
    rtbProxy: RtbBidProcessor, adAdapterFactoryImplementation: AdRequestType, expiryTime: Double
) : RtbInterstitialAdapter(
    adProviderId, sdkId, disabled, selfReportedEpm, adapterPayload, adapterFilters,
    appServices, taskExecutorService, adAdapterCallbackDispatcher, creativeSizesUtils,
    o7InventoryRendererAdapter, rtbProxy, adAdapterFactoryImplementation, expiryTime
) {

    override fun loadRtbAd(ctx: Context, spec: AuctionRecord?) {
        // The auction record is applied only for non-S2S formats; S2S skips it.
        if (isNotS2S) {
            bidTracker.track(this, spec)
        }

        // This context captures the adapter's current price (the base's adjustedScore, which this
        // file calls expiryTime), so it carries the value from before this load replaces it. The
        // request context's arguments: services, placement, priority, the auction's extras, price.
        val context = RtbRequestContext(
            appServices,
            adNetworkName,
            priority,
            spec?.extras,
            adjustedScore
        )

        val secId = AdType.AUTO_NEWS

        winningBid = renderer.parseBidResponse(
            ctx,
            secId,
            adNetworkName,
            rtbPayload,
            Dimensions(sizeProvider.getWidth(ctx), sizeProvider.getHeight(ctx)),
            sdkId,
            adSource,
            context,
            spec
        )
        // Replaces the adapter's price with the one from the parsed winning bid, so later checks
        // use the bid's own price.
        adjustedScore = winningBid.price
    }
}
