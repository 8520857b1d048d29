/*
 * Turns two steps into suspend functions: generating an SDK query token, and running an RTB bid
 * request for S2S parameters. generateQueryInfo bridges the SDK callback with
 * suspendCancellableCoroutine. requestS2SAd builds S2SAdRequestParams, passes them to
 * RtbBidProcessor and maps the outcome to AdLoadResult. The config and rtbPayload given at
 * construction feed both the caller's parameters and the bid.
 */
package app.ads.adapters

import android.content.Context
import android.os.Bundle
import app.ads.rtb.RtbBidProcessor
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.s2s.S2SGoogleAdParameters
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ads.markers.LoggerProvider
import ads.format.AdRequestType
import app.rtb.RtbBidFetcher
import selection.AuctionRecord
import app.ads.overlay.AppServices
import ads.rtb.Dimensions

class S2SQueryInfoFetcher(
    val context: Context,
    val appServices : AppServices,
    val adAdapterID: String,
    val adNetworkID : String,
    val adUnit: AdUnits,
    val rtbPayload: RtbAdapterPayload?,
    val config: AuctionRecord?
) {
    /**
     * Builds "k=v1,v2" pairs joined by "&". For example, {a:[1,2], b:[3]} gives "a=1,2&b=3". A
     * null map, or an empty map yielding "", returns null.
     */
    fun joinQuery(map: Map<String, List<String>>?): String? {
        val joinedBidder = map
            ?.map { (k, v) -> "$k=${v.joinToString(",")}" }
            ?.joinToString("&")

        return joinedBidder
            ?.takeIf { it.isNotEmpty() }
    }
    /**
     * The context argument shadows the property. Resumption is guarded by isActive, so a callback
     * arriving after cancellation is dropped.
     */
    suspend fun generateQueryInfo(context: Context, format: AdFormat): QueryResult = suspendCancellableCoroutine { cont ->
        val bundle = Bundle()
        bundle.putString("query_info_type", "requester_type_8")
        val adRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(
                AdMobAdapter::class.java,
                bundle,
            )
            .build()
        QueryInfo.generate(context, format, adRequest, object : QueryInfoGenerationCallback() {
            override fun onFailure(error: String) {
                super.onFailure(error)
                LoggerProvider.getLogger()
                if (cont.isActive) cont.resume(QueryResult.Failure(error))
            }

            override fun onSuccess(queryInfo: QueryInfo) {
                super.onSuccess(queryInfo)
                if (cont.isActive) cont.resume(QueryResult.Success(queryInfo))
            }
        })
    }
    /**
     * The bid is parsed synchronously inside the suspend block, so the continuation is always
     * resumed before the block returns.
     */
    suspend fun requestS2SAd(parameters: S2SGoogleAdParameters): AdLoadResult = suspendCancellableCoroutine { continuation ->
        val params = S2SAdRequestParams(appServices,adNetworkID,(parameters.testMode?:false),parameters)
        val rtbProcessor = RtbBidProcessor(RtbBidFetcher(appServices),appServices)
        // Passes fixed 320x50 dimensions and request type TM, along with the nested S2S
        // parameters.
        val bidResponse = rtbProcessor.parseBidResponse(context,adUnit.type,adNetworkID,rtbPayload, Dimensions(320, 50),adAdapterID, AdRequestType.TM,params,config)
        // An error takes precedence over any markup, and the early return prevents a second
        // resume.
        bidResponse.error?.let {
            LoggerProvider.getLogger()
            continuation.resume(AdLoadResult.ErrorResult(it))
            return@suspendCancellableCoroutine
        }
        val adMarkup = bidResponse.adMarkup
        // No markup without an error is reported as NO_FILL.
        if (adMarkup == null) {
            continuation.resume(AdLoadResult.ErrorResult(AdError2(ErrorCode.NO_FILL, "S2S returned no fill")))
            LoggerProvider.getLogger()
        } else {
            LoggerProvider.getLogger()
            continuation.resume(AdLoadResult.CreativeResult(adMarkup))
        }
    }
}
