package app.fetch

import android.content.Context
import ads.model.AdType
import ads.selection.SelectionState
import app.model.RtbAdapterOptions
import app.rtb.RtbBidContext
import app.rtb.RtbFetchHelper
import app.util.mapping.DefaultRtbRequestProcessor
import app.util.mapping.RtbConfig
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import errors.AdError2
import factories.AdAdapterFactories
import presentation.AppServices

/**
 * The S2S loader's bid fetch (ads/adapters/S2SQueryLoader): posts one OpenRTB request, built from
 * the request config (its impression extension carries the S2S parameters), to the inventory's
 * RTB endpoints through the fetch helper, and hands back the first seat's winning bid's markup as
 * the token, or the failure in the context's response.
 */
class RtbFetcher(private val fetchHelper: RtbFetchHelper, private val appServices: AppServices) {

    fun fetch(
        context: Context,
        adOrientation: AdType,
        adNetworkName: String,
        payload: RtbAdapterPayload?,
        adapterOptions: RtbAdapterOptions,
        adAdapterId: String,
        factory: AdAdapterFactories,
        config: RtbConfig,
        sessionInfo: SelectionState?,
    ): RtbBidContext {
        val bidContext = RtbBidContext()
        if (payload == null) {
            bidContext.response = AdError2(3, "Missing RTB payload.")
            return bidContext
        }
        val mapper = DefaultRtbRequestProcessor(false, config, context, payload, adapterOptions, adOrientation,
            emptyList(), adAdapterId, factory)
        val result = fetchHelper.fetch(app.rtb.RtbFetcher(appServices, context), mapper, payload, sessionInfo?.requestTime)
        val bid = result.responseBody?.seatBid?.firstOrNull()?.winningBid
        when {
            result.adm != null -> bidContext.response = result.adm
            bid == null -> bidContext.response = AdError2(7, "Missing bid in RTB seatBid response.")
            else -> {
                bidContext.networkName = adNetworkName
                bidContext.price = bid.price
                bidContext.token = bid.adm
            }
        }
        return bidContext
    }
}
