/*
 * Each test builds the renderer activity through engineShowsHouseRtbInterstitial with its own
 * loopback backend. It takes the WebView as the first child of view_layout and drives it through
 * Robolectric shadows: the JavaScript interface, the WebViewClient callbacks and the main looper.
 * The class rule is shared by all tests. stop resets the foreground flag, the backend,
 * AppComponent.instance and the recorded Unity messages, so nothing carries over into the next
 * test.
 */
package mraid

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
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
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the start: the engine's interstitial, filled by the house RTB factory
 * from the loopback auction, is shown by the MRAID renderer in the full-screen renderer activity
 * with the bid's markup; the page's open command is the ad's click-through (a view intent for the
 * browser, leaving the app as a new task) and the mediation engine reports the click
 * ("ad-clicked" in the analytics upload); the page's close command closes the ad's screen and the
 * engine hears the close.
 */
@RunWith(RobolectricTestRunner::class)
class MraidAdFromStartTest {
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
        // A leftover _OnInterstitialAdClosed message would let the close check of a later test
        // pass without a real close.
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun theEnginesMraidAdShowsFullScreenOpensItsLandingPageAndCloses() {
        val (_, renderer) = app.engineShowsHouseRtbInterstitial(backend)
        // The view is null-asserted and cast, so a layout without a WebView as its first child
        // fails here.
        val webView = renderer.findViewById<RelativeLayout>(R.id.view_layout)!!.getChildAt(0) as android.webkit.WebView
        // The page is the auction's markup for the request's impression, under the MRAID script.
        val tag = JSONObject(backend.requests.single { it.path == "/rtb" }.body).getJSONArray("imp").getJSONObject(0).getString("tagid")
        // This is the data of the last loadDataWithBaseURL call, which is the page as handed to
        // the WebView.
        val page = shadowOf(webView).lastLoadDataWithBaseURL.data
        // page is the failure message, so a mismatch prints the whole page.
        assertTrue(page, page.startsWith("<script src=\"mraid.js\"></script>") && page.endsWith("<html><body>loopback ad for $tag</body></html>"))

        // The page's commands come in over its JavaScript bridge.
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidMraidInterface") as JsBridge
        // The URL is encoded so its own ? and = travel inside the command's url value. The intent
        // checked below must carry it decoded.
        bridge.inboundCommand("open?url=" + Uri.encode("https://ads.example/landing?id=7"))
        // Runs the work the bridge posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the earliest recorded intent off the shadow application.
        val landing = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, landing.action)
        assertEquals(Uri.parse("https://ads.example/landing?id=7"), landing.data)
        assertTrue(landing.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        fun clickReported() = backend.requests.any { it.path == "/rest/data/v3/events" && it.body.contains("\"eid\":\"ad-clicked\"") }
        // Polls until some events upload carries the ad-clicked event id.
        idleUntil(60) { clickReported() }
        assertTrue("the engine reported no click", clickReported())

        bridge.inboundCommand("close")
        shadowOf(Looper.getMainLooper()).idle()
        // The close command must have finished the renderer activity.
        assertTrue(renderer.isFinishing)
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnInterstitialAdClosed" } }
        assertTrue(UnityPlayer.sentMessages.any { it.method == "_OnInterstitialAdClosed" })
    }

    @Test
    fun theLoadedPageGetsItsReadyEventAfterItsStateSizeAndPlacement() {
        val (_, renderer) = app.engineShowsHouseRtbInterstitial(backend)
        val webView = renderer.findViewById<RelativeLayout>(R.id.view_layout)!!.getChildAt(0) as android.webkit.WebView
        // Nothing in Robolectric runs the page, so the test calls the client's onPageFinished
        // itself, with a null url.
        shadowOf(webView).webViewClient.onPageFinished(webView, null)
        // Only the last evaluated script is checked: the ready event has to come after any state,
        // size or placement script.
        idleUntil { shadowOf(webView).lastEvaluatedJavascript == "mraid.fireReadyEvent();" }
        assertEquals("mraid.fireReadyEvent();", shadowOf(webView).lastEvaluatedJavascript)
    }

    /**
     * Builds a request by hand. mainFrame tells a navigation apart from a subresource, and the
     * gesture flag is always true.
     */
    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aLinkTappedInTheAdIsOpenedWithItsUrlAsItIs() {
        val (_, renderer) = app.engineShowsHouseRtbInterstitial(backend)
        val webView = renderer.findViewById<RelativeLayout>(R.id.view_layout)!!.getChildAt(0) as android.webkit.WebView
        val now = SystemClock.uptimeMillis()
        // An ACTION_UP at (10, 10) comes first so the WebView has a user tap before the link
        // loads.
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val link = "https://ads.example/search?q=ice+cream"
        // A true return means the WebView does not navigate itself. The URL goes to mraid.open
        // with its + left as it is.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(link, true)))
        idleUntil { shadowOf(webView).lastEvaluatedJavascript?.startsWith("mraid.open") == true }
        assertEquals("mraid.open('$link');", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun aSubresourceThatFailsToLoadLeavesTheAdShowing() {
        val (_, renderer) = app.engineShowsHouseRtbInterstitial(backend)
        val webView = renderer.findViewById<RelativeLayout>(R.id.view_layout)!!.getChildAt(0) as android.webkit.WebView
        val hostNotFound = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // The failing request is a subresource: mainFrame is false.
        shadowOf(webView).webViewClient.onReceivedError(webView, request("https://pixel.example/p.gif", false), hostNotFound)
        shadowOf(Looper.getMainLooper()).idle()
        // A host-lookup error on a subresource must not finish the renderer.
        assertFalse(renderer.isFinishing)
    }
}
