package app.renderer

import android.app.Activity
import ads.model.AdType
import app.fill.TaskScheduler
import app.model.RendererLoadListener
import app.model.RtbRendererController
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.Proxy

/** Loads an interstitial bid of the given creative type into the RTB renderer controller; [loads] hears "loaded" or "failed <code>". */
fun loadInterstitialBid(activity: Activity, adm: String, type: BidType, loads: MutableList<String>): RtbRendererController {
    val scheduler = Proxy.newProxyInstance(TaskScheduler::class.java.classLoader, arrayOf(TaskScheduler::class.java)) { _, method, _ ->
        if (method.name == "getScope") CoroutineScope(Dispatchers.Main) else null
    } as TaskScheduler
    val fetcher = RtbFetcher()
    val controller = RtbRendererController(AdType.INTERSTITIAL, fetcher, scheduler, UrlPrefetcher(fetcher, scheduler))
    val bid = RtbBidContext().apply {
        seatBid = SeatBid(listOf(SeatBid.Bid(adm = adm, ext = SeatBid.Bid.Ext(prebid = SeatBid.Bid.Ext.Prebid(type = type)))))
        bidderPayload = RtbBidderPayload()
    }
    controller.load(bid, activity, object : RendererLoadListener {
        override fun load(code: Int, message: String) { loads += "failed $code" }
        override fun reset() { loads += "loaded" }
    })
    return controller
}
