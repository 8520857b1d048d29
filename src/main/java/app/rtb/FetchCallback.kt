/*
 * Hands a fetched body to the owning controller's renderer loader, and turns a null body, a fetch
 * error, a timeout or a failed renderer load into a reportError call on the owner. The owner's
 * rtbContext supplies the interstitial rendering control map, the bid type and the tracking info.
 * A missing context falls back to MRAID and a default RendererInfo.
 */
package app.rtb

import app.fill.FillCallback
import app.fill.RequestParams
import app.model.RtbRendererController
import app.render.RendererInfo
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType

internal class FetchCallback(private val owner: RtbRendererController) : FillCallback<Any?> {

    override fun onComplete(result: Any?, params: RequestParams) {
        // The nurl fetch (ResultCallable kind 0) answers the body text.
        val body = result as String?
        if (body == null) {
            owner.reportError("Response body is null")
        } else {
            // A missing activity and a null result from loadRenderer both end in
            // reportError.
            owner.activityRef.get()?.let { activity ->
                val interstitialRenderingControlMap =
                    owner.rtbContext?.bidderPayload?.interstitialRenderingControlMap

                // With no rtbContext, or no seat bid type, the body is rendered as MRAID.
                val rtbBidType = owner.rtbContext?.seatBid?.bidType ?: BidType.MRAID
                if (owner.loadRenderer(
                        body,
                        interstitialRenderingControlMap,
                        rtbBidType,
                        activity,
                        callback = owner.callback,
                        trackingInfo = owner.rtbContext?.let {
                            RendererInfo(
                                it.isTest,
                                it.campaignName,
                                it.adId
                            )
                        } ?: RendererInfo()
                    ) != null
                ) return
            }
            owner.reportError("Activity is null.")
        }
    }

    override fun onError(e: Throwable, params: RequestParams) {
        // Throwable.localizedMessage can be null, and it is passed to reportError as it is.
        owner.reportError(e.localizedMessage)
    }

    /** FillCallback's third slot: the task scheduler's timeout. */
    override fun onStart(params: RequestParams) {
        owner.reportError("Fetch timeout.")
    }
}
