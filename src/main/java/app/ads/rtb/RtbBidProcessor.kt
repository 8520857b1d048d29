/*
 * Turns an RTB adapter payload into a BidResponse by fetching bids and keeping the first
 * prebid-tagged bid whose bidder is configured, then renders and shows that bid. parseBidResponse
 * (also reached through requestBid) builds an RtbRequestEnricher, fetches through bidRequester
 * and, for HB_LOADER requests, keeps HbRequestRegistry's id for the ad type current. renderBid
 * stores the response, listener and activity on the InventoryRenderer. It then renders the markup
 * directly or fetches the notice URL. showAd reads the activity that renderBid stored, so
 * renderBid must run first on the same renderer.
 */
package app.ads.rtb

import android.app.Activity
import android.content.Context
import ads.execution.HbRequestRegistry
import ads.format.AdRequestType
import ads.markers.AdMarkerType
import ads.markers.LoggerProvider
import ads.rtb.AdEventListener
import ads.rtb.Dimensions
import ads.rtb.InventoryRenderer
import ads.rtb.RendererListener
import ads.model.AdType
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.rtb.BidRequestFactory
import app.rtb.BidResponse
import app.rtb.RtbAdapterContext
import app.rtb.RtbFetchListener
import app.rtb2.RtbRequestContext
import app.rtb2.RtbRequestEnricher
import app.rtb2.RtbRequestStep
import app.rtb2.S2SBidder
import app.tasks.DispatcherRequest
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import selection.AuctionRecord
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Objects
import org.json.JSONObject

/**
 * Holds only the fetcher and the services passed into each fetch; no per-request state is kept
 * between calls.
 */
open class RtbBidProcessor(var bidRequester: BidRequestFactory, var serviceProvider: AppServices) {
    /**
     * Chooses among three paths by what the winning bid carries: markup, a notice URL, or neither.
     */
    open fun renderBid(renderer: InventoryRenderer, response: BidResponse, activity: Activity, listener: RendererListener?) {
        Objects.requireNonNull(renderer)
        Objects.requireNonNull(LoggerProvider.getLogger())
        // The activity is held weakly, so a renderer kept after the screen closes does not keep it
        // alive; showAd later reads it back.
        renderer.listenerRef = WeakReference(activity)
        renderer.adBid = listener
        renderer.rtbConfig = response
        val winningBid = response.bid.winningBid
        // Markup wins over the notice URL; the markup passed is the response-level adm set by
        // parseBidResponse, falling back to the winning bid's creative.
        if (winningBid?.adm != null) {
            // The response's markup where the bid step set it (the DSP bidder sets it decoded).
            renderer.render(
                response.adm ?: winningBid.adCreative,
                response.payload.interstitialRenderingControlMap,
                renderer.placementId,
                response.bid.bidType,
                activity,
                listener,
                response.om,
                response.partner,
                response.bidExtras
            )
            Objects.requireNonNull(LoggerProvider.getLogger())
        } else if (winningBid?.nUrl != null) {
            val nUrl = winningBid.nUrl
            val adContext = renderer.adLoader
            val executor = renderer.httpClient
            Objects.requireNonNull(adContext)
            executor.executeWithTimeout(DispatcherRequest(nUrl, 1), RtbFetchListener(renderer), 15000L, null)
            Objects.requireNonNull(LoggerProvider.getLogger())
        } else {
            // With neither markup nor notice URL, the listener must be non-null here because it is
            // asserted with !!.
            listener!!.onError(ErrorCode.SDK_INTERNAL_ERROR, "Bid cant be null.")
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    /**
     * Failures from the fetch and empty or unusable results come back in the response's error
     * field instead of being thrown. Missing non-null parts, such as body, bidders or the valid
     * period, still throw through their !! assertions.
     */
    open fun parseBidResponse(
        context: Context,
        adType: AdType,
        adUnitId: String?,
        payload: RtbAdapterPayload,
        dimensions: Dimensions,
        placementId: String,
        requestType: AdRequestType,
        requestContext: RtbRequestContext,
        auctionRecord: AuctionRecord?
    ): BidResponse {
        val list = ArrayList<RtbRequestStep>()
        // Only server-to-server requests get the S2SBidder step, built from the payload's bidders;
        // other types send an empty step list.
        if (requestType == AdRequestType.S2S) {
            list.add(S2SBidder(requestContext, context, payload.bidders))
        }
        val enricher = RtbRequestEnricher(
            java.lang.Boolean.TRUE == payload.isTestMode,
            requestContext,
            context,
            payload,
            dimensions,
            adType,
            list,
            placementId,
            requestType
        )
        val logger = LoggerProvider.getLogger()
        AdMarkerType.markerForType(adType)
        Objects.requireNonNull(logger)
        // The auction's start time is passed only when an auction record exists, otherwise null.
        val result = bidRequester.fetch(
            RtbAdapterContext(serviceProvider, context),
            enricher,
            payload,
            if (auctionRecord != null) auctionRecord.startedAt else null
        )
        val noFill = ErrorCode.NO_FILL
        Objects.requireNonNull(LoggerProvider.getLogger())
        val format = enricher.deviceInfoProvider
        val hbLoader = AdRequestType.HB_LOADER
        // For HB_LOADER requests the stored id for this ad type is dropped once the fetch returns,
        // so a failed fetch leaves no id behind.
        if (format == hbLoader) {
            val type = enricher.adType
            val removedRequestId = HbRequestRegistry.requestIds.remove(type)
            val hbLogger = LoggerProvider.getLogger()
            Objects.toString(type)
            Objects.requireNonNull(hbLogger)
        }
        val bidResponse = BidResponse()
        // The labeled block lets any branch stop early with return@l1, either after setting an
        // error or after filling the response from one accepted bid.
        run l1@{
            if (result == null) {
                Objects.requireNonNull(LoggerProvider.getLogger())
                bidResponse.error = AdError2(ErrorCode.SDK_INTERNAL_ERROR, "Rtb response is null.")
                Objects.requireNonNull(LoggerProvider.getLogger())
            } else if (result.error == null) {
                // A result without an error is taken to have a body; a null body throws here.
                val seatBid: List<RtbResponseBody.SeatBid> = result.body!!.seatBid
                val id = result.body!!.id
                if (enricher.deviceInfoProvider == hbLoader) {
                    val type = enricher.adType
                    // On success the response id replaces the entry removed above, keyed by the
                    // same ad type.
                    val previousRequestId = HbRequestRegistry.requestIds.put(type, id)
                    val hbLogger = LoggerProvider.getLogger()
                    Objects.toString(type)
                    Objects.requireNonNull(hbLogger)
                }
                result.body!!.id
                for (seatBidItem in seatBid) {
                    val bids = seatBidItem.bid
                    // One seat bid with an empty bid list ends parsing with NO_FILL, even if later
                    // seat bids hold bids.
                    if (bids.size == 0) {
                        Objects.requireNonNull(LoggerProvider.getLogger())
                        bidResponse.error = AdError2(noFill, "Missing bid in RTB response.")
                        Objects.requireNonNull(LoggerProvider.getLogger())
                        return@l1
                    }
                    // A bid is skipped unless it has ext.prebid.targeting, a String hb_bidder and
                    // a bidder payload under that name; the first bid passing all checks is used.
                    for (bidItem in bids) {
                        val ext = bidItem.ext
                        if (ext == null) {
                            continue
                        }
                        val prebid = ext.prebid
                        if (prebid == null) {
                            continue
                        }
                        val targeting: Map<String, Any?>? = prebid.targeting
                        if (targeting == null) {
                            continue
                        }
                        val bidder = targeting["hb_bidder"] as String? ?: continue
                        val map = enricher.buildBidExtras(targeting, bidItem, id)
                        val rawMap = map
                        (map as HashMap<String, String>).put("revenuePartner", bidder)
                        val cacheId =
                            if (targeting.containsKey("hb_cache_id")) targeting["hb_cache_id"] as String? else null
                        // The payload's bidder map must be non-null; a bidder with no entry there
                        // is skipped like a bid without targeting.
                        val bidderPayload = enricher.adapterPayload.bidders!![bidder] as RtbBidderPayload? ?: continue
                        if (bidItem.expDuration != null) {
                            bidResponse.exp = bidItem.expDuration
                        }
                        bidResponse.price = bidItem.price
                        bidResponse.bidMap = rawMap
                        bidResponse.placementId = enricher.placementId
                        bidResponse.bid = seatBidItem
                        bidResponse.payload = bidderPayload
                        // Expiry is the current time plus the configured period in milliseconds; a
                        // 300-second period gives now + 300000.
                        bidResponse.validUntil =
                            System.currentTimeMillis() + enricher.adapterPayload.hbValidPeriodSeconds!!.toInt() * 1000
                        bidResponse.cacheId = cacheId
                        if (prebid.notificationUrls != null) {
                            // Only the first notification URL is kept.
                            bidResponse.notificationUrl = prebid.notificationUrls.get(0) as String?
                        }
                        if (bidResponse.headers == null) {
                            bidResponse.headers = HashMap()
                        }
                        // Every targeting pair becomes a header holding a one-element list, so
                        // hb_bidder=x becomes hb_bidder → [x].
                        for (entry in targeting.entries) {
                            bidResponse.headers!!.put(entry.key, Arrays.asList(entry.value as String?))
                        }
                        bidResponse.bidExtras = enricher.requestContext.buildExtras(enricher.appContext)
                        Objects.requireNonNull(enricher.requestContext)
                        bidResponse.partner = "ExampleStudio"
                        bidResponse.cId = bidItem.cId
                        bidResponse.crId = bidItem.crId
                        bidResponse.bidderName = bidder
                        // Open measurement is switched on only when the payload enables it and the
                        // bid's api field equals 7.
                        if (java.lang.Boolean.TRUE == enricher.adapterPayload.isOmEnabled && bidItem.api == 7) {
                            bidResponse.om = true
                        }
                        val adm = bidItem.adm
                        if (adm != null) {
                            bidResponse.adm = adm
                        }
                        val impressions = prebid.impressions
                        if (impressions != null) {
                            bidResponse.impressions = impressions
                        }
                        Objects.requireNonNull(LoggerProvider.getLogger())
                        // Parsing stops at the first accepted bid; later bids and seat bids are
                        // ignored.
                        return@l1
                    }
                }
                // Reached when every seat bid had bids but none passed the prebid and bidder
                // checks.
                Objects.requireNonNull(LoggerProvider.getLogger())
                bidResponse.error = AdError2(noFill, "Missing prebid data in RTB response.")
                Objects.requireNonNull(LoggerProvider.getLogger())
            } else {
                val errorLogger = LoggerProvider.getLogger()
                val message = result.error.message
                Objects.requireNonNull(errorLogger)
                // A fetch error is passed through unchanged as the response error.
                bidResponse.error = result.error
                Objects.requireNonNull(LoggerProvider.getLogger())
            }
        }
        if (bidResponse.error == null) {
            val loadLogger = LoggerProvider.getLogger()
            AdMarkerType.markerForType(adType)
            Objects.requireNonNull(loadLogger)
            val networkLogger = LoggerProvider.getLogger()
            AdMarkerType.markerForType(adType)
            // payload is non-null on this path because it is set whenever a bid is accepted, the
            // only way to leave without an error.
            bidResponse.payload!!.networkId
            Objects.requireNonNull(networkLogger)
            if (bidResponse.headers != null) {
                try {
                    val extrasLogger = LoggerProvider.getLogger()
                    // Serializing the headers to JSON may throw NullPointerException, which is
                    // caught so a successful response is still returned.
                    JSONObject(bidResponse.headers as Map<*, *>).toString()
                    Objects.requireNonNull(extrasLogger)
                } catch (e: NullPointerException) {
                    val extrasLogger = LoggerProvider.getLogger()
                    e.message
                    Objects.requireNonNull(extrasLogger)
                }
            }
        } else {
            val errorLogger = LoggerProvider.getLogger()
            AdMarkerType.markerForType(adType)
            val errorValue = bidResponse.error!!.code.value
            Objects.requireNonNull(errorLogger)
        }
        return bidResponse
    }

    /**
     * The bid request as the RTB adapters of app/ads/adapters (RtbRewardedAdapter) make it: the
     * same request as [parseBidResponse], whose context they hold as nullable.
     */
    fun requestBid(
        context: Context?,
        adType: AdType,
        adUnitId: String?,
        payload: RtbAdapterPayload,
        dimensions: Dimensions,
        placementId: String,
        requestType: AdRequestType,
        requestContext: RtbRequestContext,
        auctionRecord: AuctionRecord?
    ): BidResponse = parseBidResponse(
        requireNotNull(context) { "No context for the bid request" }, adType, adUnitId, payload, dimensions,
        placementId, requestType, requestContext, auctionRecord
    )

    /**
     * The activity comes from the weak reference stored by renderBid; the listener is attached
     * before either showing or reporting failure.
     */
    fun showAd(renderer: InventoryRenderer, listener: AdEventListener) {
        Objects.requireNonNull(renderer)
        Objects.requireNonNull(LoggerProvider.getLogger())
        val activity = renderer.listenerRef.get()
        renderer.adEventListener = listener
        if (activity != null) {
            renderer.adPresenter.show(activity)
        } else {
            // If the activity reference yields null, an OTHER failure is reported instead of
            // showing.
            listener.onAdError(AdFailureReason.OTHER, "Activity null")
        }
    }
}
