package proxy

import android.content.Context
import ads.model.AdType
import ads.selection.SelectionState
import app.model.RtbAdapterOptions
import app.rtb.RtbBidContext
import app.rtb.RtbFetchHelper
import app.util.mapping.RtbConfig
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import factories.AdAdapterFactories
import presentation.AppServices

/**
 * An RTB bidder: asks its server for a bid for one ad unit (through the fetch helper) and hands the
 * outcome back as an RtbBidContext (a bid, or the error in its response field).
 */
abstract class RtbProxy(fetchHelper: RtbFetchHelper, appServices: AppServices) {

    abstract fun requestBid(
        context: Context,
        adType: AdType,
        adNetworkName: String,
        adapterPayload: RtbAdapterPayload,
        adNetworkCallbacks: RtbAdapterOptions,
        rtbAdAdapterId: String,
        adAdapterFactoryImplementation: AdAdapterFactories,
        rtbConfig: RtbConfig,
        selectionState: SelectionState?
    ): RtbBidContext
}
