package mraid

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.RelativeLayout
import app.renderer.loadInterstitialBid
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.model.RendererShowListener
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J58 with J57 and J61 from the start: with the program up, an interstitial MRAID bid loads the
 * MRAID renderer; its show opens the full-screen renderer activity with the ad's web view and
 * markup; the page's open command is the ad's click-through (a view intent for the landing page)
 * and its close command closes the ad's screen, each reported to the ad unit's show listener.
 */
@RunWith(RobolectricTestRunner::class)
class MraidAdFromStartTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun anMraidBidShowsFullScreenOpensItsLandingPageAndCloses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = app.startMainActivity()
        val loads = mutableListOf<String>()
        val controller = loadInterstitialBid(activity, "<html><body>ad</body></html>", BidType.MRAID, loads)
        assertEquals(listOf("loaded"), loads)

        val shows = mutableListOf<String>()
        controller.show(object : RendererShowListener {
            override fun onError(errorMessage: String) { shows += "error" }
            override fun onReady() { shows += "completed" }
            override fun onStart() { shows += "shown" }
            override fun onStop() { shows += "closed" }
            override fun onClose2() { shows += "clicked" }
        })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FullscreenRendererActivity::class.java.name, started.component?.className)
        val renderer = Robolectric.buildActivity(FullscreenRendererActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = renderer.findViewById<RelativeLayout>(R.id.view_layout)!!.getChildAt(0) as android.webkit.WebView
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<body>ad</body>"))
        assertEquals(listOf("shown"), shows)

        // The page's commands come in over its JavaScript bridge.
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidMraidInterface") as JsBridge
        bridge.inboundCommand("open?url=" + Uri.encode("https://ads.example/landing?id=7"))
        val landing = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, landing.action)
        assertEquals(Uri.parse("https://ads.example/landing?id=7"), landing.data)
        bridge.inboundCommand("close")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "clicked", "closed"), shows)
        assertTrue(renderer.isFinishing)

        // The ad is gone: the renderer lets go of its web views.
        controller.release()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(null, controller.adapter)
    }
}
