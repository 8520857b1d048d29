package app.rtb

import app.fill.FillCallback
import app.fill.RequestParams
import app.model.RtbRendererController
import app.render.RendererInfo
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType

internal class FetchCallback(private val owner: RtbRendererController) : FillCallback {

    override fun onComplete(body: String?, params: RequestParams) {
        if (body == null) {
            owner.reportError("Response body is null")
        } else {
            // A missing activity and a null result from loadRenderer both end in
            // reportNullActivity.
            owner.activityRef.get()?.let { activity ->
                val interstitialRenderingControlMap =
                    owner.rtbContext?.bidderPayload?.interstitialRenderingControlMap

                // Without a seat bid type, the body is rendered as MRAID.
                val rtbBidType = owner.rtbContext?.seatBid?.bidType ?: BidType.MRAID
                if (owner.loadRenderer(
                        body,
                        interstitialRenderingControlMap,
                        rtbBidType,
                        activity,
                        callback = owner.callback,
                        rendererInfo = owner.rtbContext?.let {
                            // Without an rtbContext, a default RendererInfo is used.
                            RendererInfo(
                                it.isTest,
                                it.campaignName,
                                it.adId
                            )
                        } ?: RendererInfo()
                    ) != null
                ) return
            }
            owner.reportNullActivity("Activity is null.")
        }
    }

    override fun onError(e: Throwable, params: RequestParams) {
        // localizedMessage may be null and is passed on as is.
        owner.reportError(e.localizedMessage)
    }

    override fun onTimeout(params: RequestParams) {
        owner.reportError("Fetch timeout.")
    }
}
