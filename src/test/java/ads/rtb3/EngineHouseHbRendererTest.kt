package ads.rtb3

import android.app.Application
import android.os.Looper
import android.widget.RelativeLayout
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.renderer.engineShowsHouseRtbInterstitial
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import mraid.JsBridge
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// From the start, the house HB renderer: in a header-bidding unit (DYNAMIC_MEDIATION_01) the
// house RTB loader (HB_LOADER) asks the loopback auction its bid, whose bidder lists the house
// renderer's id; the RTB factory's HB_RENDERER interstitial (ads/rtb3/RtbInterstitialAdapter) renders
// that bid with the HTML renderer, the engine's show puts it up full screen, and its close names the
// house provider.
@RunWith(RobolectricTestRunner::class)
class EngineHouseHbRendererTest {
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
    fun theHouseRendererShowsTheHouseLoadersBid() {
        val (_, renderer) = app.engineShowsHouseRtbInterstitial(backend, selector = """"DYNAMIC_MEDIATION_01":{"adAdapters":[
            {"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB_LOADER","aT":"interstitial","aLTS":5,
             "ext":{"vPs":300,"bCs":{"loopback":{"networkId":"loopback","rendererIds":["O7RtbRenderer"]}},"bR":{"imp":[{"id":"1"}]}}},
            {"aPI":"O7RtbRenderer","sI":"O7RtbRenderer","fI":"HB_RENDERER","aT":"interstitial","aLTS":5,"ext":{"rV":"2"}}]}""")
        val webView = renderer.findViewById<RelativeLayout>(R.id.view_layout)!!.getChildAt(0) as android.webkit.WebView
        // The page is the auction's markup for the loader's impression, under the MRAID script.
        val tag = JSONObject(backend.requests.single { it.path == "/rtb" }.body).getJSONArray("imp").getJSONObject(0).getString("tagid")
        val page = shadowOf(webView).lastLoadDataWithBaseURL.data
        assertTrue(page, page.startsWith("<script src=\"mraid.js\"></script>") && page.endsWith("<html><body>loopback ad for $tag</body></html>"))

        (shadowOf(webView).getJavascriptInterface("AndroidMraidInterface") as JsBridge).inboundCommand("close")
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnInterstitialAdClosed" } }
        assertEquals(listOf("""{"providerId":"O7RtbRenderer","rewarded":false,"status":"success"}"""),
            UnityPlayer.sentMessages.filter { it.method == "_OnInterstitialAdClosed" }.map { it.message })
    }
}
