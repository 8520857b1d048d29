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
import creative.CreativeSizesUtils
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import filter.AdFilter
import types.AdType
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
            adRequestHelper.applyAuction(this, spec)
        }

        // This context captures the current expiryTime, so it carries the value from before this
        // load replaces it.
        val context = RtbRequestContext(
            listener = appServices,
            placementId = adNetworkName,
            interstitialSupport = interstitialSupport,
            extrasProvider = spec?.extras,
            rtbExpiryTimeStamp = expiryTime
        )

        val secId = AdType.AUTO_NEWS

        winningBid = renderer.parseBidResponse(
            ctx,
            secId,
            adNetworkName,
            payload,
            Dimensions(sizeProvider.getCreativeWidth(ctx), sizeProvider.getCreativeHeight(ctx)),
            adUnitName,
            adSource,
            context,
            spec
        )
        // Replaces the adapter's expiry with the one from the parsed winning bid, so later checks
        // use the bid's own expiry.
        expiryTime = winningBid.expiryTime
    }
}
