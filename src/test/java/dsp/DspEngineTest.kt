package dsp

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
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
import org.robolectric.shadows.ShadowDialog

/**
 * In-house DSP, full-screen, from the start: the backend's config gives the engine's
 * interstitial unit one DSP adapter (sdk Outfit7, implementation DSP) whose payload names the RTB
 * server; the network source builds it over the DSP interstitial factory app.services.ServiceRegistry
 * registered, the load bids at the payload's server (the loopback auction), the engine's show puts
 * the bid's creative up over MainActivity, and the engine hears the close with the DSP's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class DspEngineTest {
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
    fun theEnginesInterstitialFillsFromTheDsp() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Outfit7","sI":"Outfit7","fI":"DSP","aT":"interstitial","aLTS":5,
             "ext":{"rSU":"http://127.0.0.1:${backend.port}/rtb","vPs":60,"bCs":{"dsp":{"networkId":"dsp-network"}},"bR":{"at":1}}}]}}}""")
        val ads = main.getAdManager()
        ads.loadInterstitialAd()
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        idleUntil(60) { graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next() != null }
        // The bid request went to the payload's server as a full-screen impression of the DSP.
        val imp = JSONObject(backend.requests.single { it.path == "/rtb" }.body).getJSONArray("imp").getJSONObject(0)
        assertEquals(1 to "INTERSTITIAL", imp.getInt("instl") to imp.getJSONObject("ext").getJSONObject("o7dsp").getString("adunit"))

        // The show opens the web renderer's full-screen screen over MainActivity with the bid's markup in its MRAID page;
        // the user closes it and the engine hears the close.
        ads.showInterstitialAd()
        idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == FullscreenRendererActivity::class.java.name }
        val screen = Robolectric.buildActivity(FullscreenRendererActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val web = screen.findViewById<WebView>(9999)
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<html><body>loopback ad for ${imp.optString("tagid")}</body></html>"))
        val close = screen.findViewById<View>(R.id.navidad_close_button)!!
        idleUntil { close.visibility == View.VISIBLE && close.hasOnClickListeners() }
        close.performClick()
        // Closing before the ad's end asks first (the renderer's skip dialog): the user skips.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        fun closed() = UnityPlayer.sentMessages.filter { it.method == "_OnInterstitialAdClosed" }.map { it.message }
        idleUntil { closed().isNotEmpty() }
        assertEquals(listOf("""{"providerId":"Outfit7","rewarded":false,"status":"success"}"""), closed())
    }

    // The rewarded unit's DSP ad shows full screen too; with the skip prompt off ("sVDE" in the bidder's rendering
    // settings) the user closes it once the close button is up, the renderer reports it completed, and the engine
    // hears the close with the reward.
    @Test
    fun theEnginesRewardedFillsFromTheDspAndRewardsItsEnd() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Outfit7","sI":"Outfit7","fI":"DSP","aT":"video","aLTS":5,
             "ext":{"rSU":"http://127.0.0.1:${backend.port}/rtb","vPs":60,"bCs":{"dsp":{"networkId":"dsp-network","interstitialRenderingControlMap":{"sVDE":false}}},"bR":{"at":1}}}]}}}""")
        val ads = main.getAdManager()
        ads.loadRewardedAd()
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        idleUntil(60) { graph.rewardedDisplayProvider.get().adDisplayRegistry.next() != null }
        ads.showRewardedAd()
        idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == FullscreenRendererActivity::class.java.name }
        val screen = Robolectric.buildActivity(FullscreenRendererActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val close = screen.findViewById<View>(R.id.navidad_close_button)!!
        idleUntil { close.visibility == View.VISIBLE && close.hasOnClickListeners() }
        close.performClick()
        fun closed() = UnityPlayer.sentMessages.filter { it.method == "_OnRewardedAdClosed" }.map { it.message }
        idleUntil { closed().isNotEmpty() }
        assertEquals(listOf("""{"providerId":"Outfit7","rewarded":true,"status":"success"}"""), closed())
    }
}
