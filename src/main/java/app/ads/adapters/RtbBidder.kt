/*
 * Serves as the RTB request step: enrich adds DSP-specific extension data to an outgoing bid
 * request, and buildBidResponse maps the fetched result onto a BidResponse. Both use one lazily
 * created RtbRequestEnricher, built on first use from the context, extras, two-step-auction flag
 * and request context. The encoding given at construction is used in both directions: it is sent
 * in each impression's ext, and it decides whether bid markup is Base64-decoded.
 */
package app.ads.adapters

import android.content.Context
import android.util.Base64
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import ads.model.AdType
import ads.format.AdRequestType as AdAdapterFactoryImplementation
import app.rtb.BidResponse
import app.rtb.BidRequestWrapper as RtbRequestData
import app.rtb.RtbResult
import app.rtb2.RtbRequestContext
import app.rtb2.RtbRequestEnricher
import app.rtb2.RtbRequestStep
import ads.rtb.Dimensions

class RtbBidder(val context: Context,
                val adType: AdType,
                val adapterPayload: RtbAdapterPayload,
                val extras: Map<String, Any>?,
                val rtbParameterProvider: RtbRequestContext,
                val rtbAdAdapterId: String,
                val adAdapterFactoryImpls: AdAdapterFactoryImplementation,
                val creativeSize: Dimensions,
                encoding: Int) : RtbRequestStep {

    private val encodingKey: String = "customencoding"
    private val newsAdNetworkName = "NEWS"
    private val gridAdNetworkName = "GRID"
    private val ixbeVanAdNetworkName = "IXBEVAN"
    private val dspKey = "o7dsp"
    private val hbKey = "o7hb"
    private val installedAppsKey = "installedApps"
    private val adUnitKey = "adunit"
    private val cpvKey = "cpv"
    private val encoding = encoding
    private val sdkVersion: String = "1.0"

    val helperLazy: Lazy<RtbRequestEnricher> = lazy {
        RtbRequestEnricher(context,
                extras,
                adapterPayload.useTwoStepAuction == true,
                rtbParameterProvider)
    }

    override fun enrich(rtbRequest: RtbRequestData, requestStartTime: Long?): RtbRequestData {
        return rtbRequest.also {
            // The shared enricher runs first, so the DSP fields added below are merged on top of
            // what it produced.
            helperLazy.value.enrich(rtbRequest, requestStartTime)

            val bidRequest = rtbRequest.request
            val imps = bidRequest.impressions

            imps.forEach {
                // Only these ad types (by ordinal) carry a DSP ad unit
                val parameters = when (adType.ordinal) {
                    7 -> mapOf(adUnitKey to newsAdNetworkName)
                    8 -> mapOf(adUnitKey to gridAdNetworkName)
                    9 -> mapOf(adUnitKey to ixbeVanAdNetworkName)
                    else -> emptyMap<String, Any>()
                } + mapOf(cpvKey to sdkVersion, encodingKey to encoding)
                it.mergeExtWith(mapOf(dspKey to parameters))
            }

            bidRequest.impressions = imps

            if (bidRequest.extension == null) {
                bidRequest.extension = mutableMapOf()
            }

            val extension = bidRequest.extension
            if (extension != null) {
                // set replaces any request-level o7dsp entry with the installed apps list, or with
                // an empty list when the provider returns null.
                extension.set(dspKey, mapOf(
                        installedAppsKey to (rtbParameterProvider.platformInformationProvider.installedApps()
                                ?: ArrayList<String>())))
            }
            // Any o7hb entry still in the request extension at this point is dropped before
            // sending.
            bidRequest.extension?.remove(hbKey)
        }
    }

    fun buildBidResponse(result: RtbResult?): BidResponse {
        val bidResponse = BidResponse()

        // Checks run in a fixed order, each returning early with its own code: a result error
        // first, then missing bidders, a missing seatbid, and an empty bid list in the first seat.
        // A null result skips this first check and stops at the seatbid step when bidders exist.
        if (result != null && result.error != null) {
            bidResponse.error = result.error!!
            return bidResponse
        }

        val bidders = adapterPayload.bidders

        if (bidders.isNullOrEmpty()) {
            bidResponse.error = AdError2(ErrorCode.SDK_INVALID_REQUEST,
                    "Missing RTB bidders list.")
            return bidResponse
        }

        val seatBids = result?.body?.seatBid
        if (seatBids.isNullOrEmpty()) {
            bidResponse.error = AdError2(ErrorCode.SDK_INVALID_REQUEST,
                    "Missing seatbid in RTB response.")
            return bidResponse
        }

        val bids = result?.body?.seatBid?.firstOrNull()?.bid
        if (bids.isNullOrEmpty()) {
            bidResponse.error = AdError2(ErrorCode.NO_FILL,
                    "Missing bid in RTB seatBid response.")
            return bidResponse
        }

        // Every bid writes to the same BidResponse, so when there are several bids the fields left
        // are those of the last one.
        for (bid in bids) {
            val extras = helperLazy.value.buildBidExtras(emptyMap(),
                    bid, bid.id)

            (extras as HashMap<String, String?>)["creativeId"] = bid.crId
            extras["campaignId"] = bid.cId
            bidResponse.extras = extras

            // The payload is the first bidders entry; a null value there makes the next line
            // throw.
            bidResponse.payload = adapterPayload.bidders?.values?.firstOrNull()

            bidResponse.payload!!.rendererIds = listOf(rtbAdAdapterId)

            bidResponse.adapterId = rtbAdAdapterId

            bidResponse.price = bid.price

            val ph = "TODO"
            bidResponse.impressionUrl = ph
            bidResponse.clickUrl = ph
            // Validity defaults to 300 seconds, so with no hbValidPeriodSeconds the bid expires
            // 300000 ms after it is built.
            bidResponse.expiresAt = System.currentTimeMillis() + (adapterPayload.hbValidPeriodSeconds
                    ?: 300) * 1000

            bidResponse.seatBid = result?.body?.seatBid?.firstOrNull()

            bid.expDuration?.let {
                bidResponse.expiry = it.toLong()
            }

            bid.adm?.let { str ->
                bidResponse.adm = str.takeIf { encoding == ImageCachingAdapter.BASE64_ENCODING }?.let { checkedStr ->
                    String(Base64.decode(checkedStr, Base64.DEFAULT))
                } ?: str
            }

            if (adapterPayload.isOmEnabled == true) {
                bidResponse.omEnabled = true
            }
        }

        return bidResponse
    }
}
