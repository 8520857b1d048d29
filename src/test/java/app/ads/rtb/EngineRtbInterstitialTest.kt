package app.ads.rtb

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import ads4.AdsViewFactory
import backend.LoopbackBackend
import mraid.JsBridge
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.goOnline
import com.ixtenix.inventory.renderer.common.AdTag
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers

// From the start: the mediation graph's house source is the in-house RTB factory
// (NavidAdAdapterFactory), so a config adapter of its request types fills from the RTB server the
// remote config names ("hBUs": here the loopback backend's auction) and its bid is shown.
@RunWith(RobolectricTestRunner::class)
class EngineRtbInterstitialTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun theEnginesInterstitialFillsFromTheHouseRtbAuctionAndShowsItsBid() {
        val (main, tag) = loadAndShow("")
        fun shown() = main.findViewById<ViewGroup>(android.R.id.content)!!.let { content ->
            (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<WebView>().firstOrNull()
        }
        idleUntil { shown() != null }
        assertEquals("<html><body>loopback ad for $tag</body></html>",
            shadowOf(shown()).lastLoadDataWithBaseURL.data)
    }

    // OM on ("omE") with the HTML renderer ("rV" 2): the bid names OMID as its API, the MRAID web
    // view opens full screen, and its measurement session starts once the page is drawn and
    // finishes when the page closes the ad.
    @Test
    @Config(shadows = [DrawnWebView::class])
    fun anOmBidShownByTheHtmlRendererIsMeasuredUntilClosed() {
        loadAndShow(""","omE":true,"rV":"2"""")
        idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == FullscreenRendererActivity::class.java.name }
        val started = shadowOf(app).nextStartedActivity
        val fullscreen = Robolectric.buildActivity(FullscreenRendererActivity::class.java, started).setup().get()
        val web = fullscreen.findViewById<WebView>(9999)
        // The page loads and is drawn, as on a device.
        shadowOf(web).webViewClient.onPageFinished(web, null)
        idleUntil { (fullscreen.viewModel.renderer as AdTag.Mraid).ad.adSession?.isStarted == true }
        val session = (fullscreen.viewModel.renderer as AdTag.Mraid).ad.adSession!!
        assertEquals(web, session.adView)
        // The page closes the ad itself (its MRAID close command over its JavaScript bridge).
        (shadowOf(web).getJavascriptInterface("AndroidMraidInterface") as JsBridge).inboundCommand("close")
        idleUntil { session.isFinished }
        assertTrue(fullscreen.isFinishing && session.isFinished)
    }

    private fun loadAndShow(payloadExtras: String): Pair<MainActivity, String> {
        val base = "http://127.0.0.1:${backend.port}"
        // The default interstitial has one in-house RTB adapter (header bidding, "HB"): its payload
        // configures the auction's bidder and gives the request one impression, a banner ("iTs").
        backend.answer("/rest/nC/v1", """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB","aT":"interstitial","aLTS":5,
             "ext":{"vPs":300,"bCs":{"loopback":{"networkId":"loopback"}},"bR":{"imp":[{"id":"1","tagid":"rtb-interstitial"}]},"iTs":["BANNER"]$payloadExtras}}]}}}]}}""")
        // The remote config (cached, and as the backend serves it) names the auction as the
        // header-bidding host.
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startMainActivity(backend = backend, config = config)
        processInForeground(true)
        main.readyToReceiveMessages()
        main.engineMessenger.onViewReady()
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        idleUntil(60) { engine.persistenceService.getCachedConfig()?.navidadConfig?.serializedConfigAdUnits?.size == 1 }

        // The active network names its type, as on a device (the bid request reads it).
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.goOnline() // the Wi-Fi network has the validated internet (the app reads its cached state again after 20 s)

        val ads = main.getAdManager()
        ads.loadInterstitialAd()
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        idleUntil(60) { graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next() != null }
        // One bid request went to the auction; the bid's markup names its impression.
        val bidRequest = backend.requests.single { it.path == "/rtb" }
        val tag = JSONObject(bidRequest.body).getJSONArray("imp").getJSONObject(0).getString("tagid")

        ads.showInterstitialAd()
        return main to tag
    }
}

/** A web view whose page is drawn: a visual state callback completes on the main thread, as on a device. */
@Implements(WebView::class)
class DrawnWebView : ShadowWebView() {
    @Implementation
    fun postVisualStateCallback(requestId: Long, callback: WebView.VisualStateCallback) {
        Handler(Looper.getMainLooper()).post { callback.onComplete(requestId) }
    }
}
