package com.ixtenix.engine.promo

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

// From a plain start: the engine's news binding asks the mediation engine's DSP news first;
// with the in-house RTB factory as the graph's house source, the backend's manual news unit with an
// RTB adapter fills from the RTB server the remote config names (the loopback auction), and the
// engine hears that the news button is ready; its open puts the bid's creative up, and its close
// tells the engine the news closed and loads the news again.
@RunWith(RobolectricTestRunner::class)
class EngineDspNewsTest {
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
    fun theEnginesManualNewsFillFromTheHouseRtbAuction() = newsFillsAndShows("HB", "")

    // The S2S format of an O7 DSP adapter type: the factory's bid processor is the image-caching one
    // (app/ads/adapters/ImageCachingAdapter), whose request step (RtbBidder) posts to the payload's own
    // server URL ("rSU") a DSP request (o7dsp extensions asking Base64 markup), and decodes the markup
    // of the auction's bid, which the news shows.
    @Test
    fun theEnginesManualNewsFillFromTheHouseS2sDspBidder() {
        newsFillsAndShows("S2S", ""","rSU":"http://127.0.0.1:${backend.port}/rtb"""")
        val request = org.json.JSONObject(backend.requests.first { it.path == "/rtb" }.body)
        val dsp = request.getJSONArray("imp").getJSONObject(0).getJSONObject("ext").getJSONObject("o7dsp")
        assertEquals("1.0" to 1, dsp.getString("cpv") to dsp.getInt("customencoding"))
        // No DSP ad unit for the manual news: the bidder's units (7, 8, 9) are the auto news, the
        // game-wall grid and the bubble, as the DSP adapter's own mapping names them.
        assertTrue(!dsp.has("adunit"))
        assertTrue(request.getJSONObject("ext").has("o7dsp") && !request.getJSONObject("ext").has("o7hb"))
    }

    private fun newsFillsAndShows(format: String, payloadExtras: String) {
        val base = "http://127.0.0.1:${backend.port}"
        backend.answer("/rest/nC/v1", """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[
            {"apiName":"DEFAULT_MANUAL_NEWS","adSelectors":{"w1":{"adAdapters":[{"aPI":"O7Rtb","sI":"O7Rtb","fI":"$format","aT":"talbevio","aLTS":5,
             "ext":{"vPs":300,"bCs":{"loopback":{"networkId":"loopback"}},"bR":{"imp":[{"id":"1"}]}$payloadExtras}}]}}}]}}""")
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startMainActivity(backend = backend, config = config)
        processInForeground(true)
        main.readyToReceiveMessages()
        // The active network names its type, as on a device (the bid request reads it).
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.goOnline() // the Wi-Fi network has the validated internet (the app reads its cached state again after 20 s)

        val binding = main.getSelsaNixManager()
        binding.initNews()
        fun ready() = UnityPlayer.sentMessages.filter { it.gameObject == "SelsaNixPlugin" && it.method == "SetTalbeVioReady" }
        idleUntil(90) { ready().isNotEmpty() }
        assertTrue(backend.requests.any { it.path == "/rtb" })
        assertEquals(listOf("true"), ready().map { it.message })

        // The engine opens the news: the news adapter's renderer puts the bid's creative up over
        // MainActivity (the auction's markup names the impression's tag); its close tells the engine.
        binding.openTalbeVio()
        val content = main.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        fun children() = (0 until content.childCount).map { content.getChildAt(it) }
        fun shown() = children().filterIsInstance<android.webkit.WebView>().firstOrNull()
        idleUntil { shown() != null }
        val tag = Regex("\"tagid\":\"([^\"]+)\"").find(backend.requests.first { it.path == "/rtb" }.body)!!.groupValues[1]
        assertEquals("<html><body>loopback ad for $tag</body></html>", shadowOf(shown()!!).lastLoadDataWithBaseURL?.data)

        children().first { it.contentDescription == "close" }.performClick()
        // The engine hears the close and the creative leaves the screen (the two reach their threads in either order).
        idleUntil { UnityPlayer.sentMessages.any { it.method == "SetNewsClosed" } && shown() == null }
        assertEquals(null, shown())
        assertEquals(listOf("true"), UnityPlayer.sentMessages.filter { it.method == "SetNewsClosed" }.map { it.message })
        // The close hides the button and loads the news again, which the engine hears as ready anew (the
        // load ends here, not in the next test).
        idleUntil(60) { ready().size >= 3 }
        assertEquals(listOf("true", "false", "true"), ready().map { it.message })
    }
}
