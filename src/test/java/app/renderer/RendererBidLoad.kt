package app.renderer

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import backend.LoopbackBackend
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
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

/**
 * The engine's interstitial from the start: the default interstitial's one adapter is the house
 * RTB factory's, with the HTML renderer ("rV" 2), filling from [backend]'s auction (the remote
 * config names it as the header-bidding host). The engine loads the ad and shows it; returns the
 * main activity and the full-screen renderer activity the ad opens, set up. The adapter's request
 * asks for [impressionType] ("iTs": a BANNER for HTML markup, a VIDEO for a VAST ad); [selector] may name
 * another selector and adapters.
 */
internal fun Application.engineShowsHouseRtbInterstitial(backend: LoopbackBackend, impressionType: String = "BANNER",
    selector: String = """"w1":{"adAdapters":[{"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB","aT":"interstitial","aLTS":5,
        "ext":{"vPs":300,"bCs":{"loopback":{"networkId":"loopback"}},"bR":{"imp":[{"id":"1","tagid":"rtb-interstitial"}]},"rV":"2","iTs":["$impressionType"]}}]}"""): Pair<MainActivity, FullscreenRendererActivity> {
    val base = "http://127.0.0.1:${backend.port}"
    val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
    backend.answer("/rest/talkingFriends/v5", config)
    val main = startWithAdUnit(backend, """{"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{$selector}}""", config)
    // The active network names its type, as on a device (the bid request reads it).
    val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
    shadowOf(getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
    // The Wi-Fi network has the device's validated internet (else the app reads the device offline once its cached state expires).
    goOnline()
    val ads = main.getAdManager()
    ads.loadInterstitialAd()
    val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
    idleUntil(60) { graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next() != null }
    ads.showInterstitialAd()
    idleUntil { shadowOf(this).peekNextStartedActivity()?.component?.className == FullscreenRendererActivity::class.java.name }
    return main to Robolectric.buildActivity(FullscreenRendererActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
}
