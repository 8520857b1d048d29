package dsp

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * In-house DSP, banner, from the start: the backend's config gives the engine's banner unit one
 * DSP adapter (sdk Outfit7, implementation DSP); the network source builds it over the DSP banner
 * factory app.services.ServiceRegistry registered, in the adapter API's banner host; the engine's
 * banner bids at the payload's server (the loopback auction) and puts the bid's creative up in the
 * engine's banner container, and the engine's hide takes it out.
 */
@RunWith(RobolectricTestRunner::class)
class DspBannerEngineTest {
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

    private fun shown(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { shown(group.getChildAt(it)) } }

    @Test
    fun theEnginesBannerFillsFromTheDsp() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_BANNER","adSelectors":{"w1":{"adAdapters":[{"aPI":"Outfit7","sI":"Outfit7","fI":"DSP","aT":"banner","aLTS":5,
             "ext":{"rSU":"http://127.0.0.1:${backend.port}/rtb","vPs":60,"bCs":{"dsp":{"networkId":"dsp-network"}},"bR":{"at":1}}}]}}}""")
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup
        main.getAdManager().setBannerAdVisible(true)
        idleUntil(60) { shown(slot) != null }
        // The bid request went to the payload's server as the DSP's 320x50 banner impression.
        val imp = JSONObject(backend.requests.single { it.path == "/rtb" }.body).getJSONArray("imp").getJSONObject(0)
        assertEquals("BANNER", imp.getJSONObject("ext").getJSONObject("o7dsp").getString("adunit"))
        assertEquals(320 to 50, imp.getJSONObject("banner").getInt("w") to imp.getJSONObject("banner").getInt("h"))
        assertEquals(true, shadowOf(shown(slot)).lastLoadDataWithBaseURL.data.contains("<html><body>loopback ad for ${imp.optString("tagid")}</body></html>"))
        main.getAdManager().setBannerAdVisible(false)
        idleUntil { shown(slot) == null }
    }
}
