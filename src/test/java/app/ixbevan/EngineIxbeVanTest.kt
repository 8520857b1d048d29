package app.ixbevan

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

// The engine loads, opens and closes the bubble unit through MainActivity's ad manager; the
// close hides the unit and tells the engine.
@RunWith(RobolectricTestRunner::class)
class EngineIxbeVanTest {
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
    fun theEngineHearsWhenTheBubbleIsClosed() {
        val main = app.startMainActivity()
        main.readyToReceiveMessages()
        main.engineMessenger.onViewReady()

        val ixbeVan = main.getAdManager().ixbeVan
        ixbeVan.loadIxbeVan()
        ixbeVan.openIxbeVan()
        ixbeVan.closeIxbeVan()

        idleUntil { UnityPlayer.sentMessages.any { it.method == "SetIxbeVanClosed" } }
        assertEquals(
            listOf(UnityPlayer.Message("NativeInterface", "SetIxbeVanClosed", "")),
            UnityPlayer.sentMessages.filter { it.method == "SetIxbeVanClosed" },
        )
    }

    // From the start, the bubble unit (DEFAULT_DREAM_BUBBLE) with one in-house RTB adapter (header
    // bidding, "HB") fills from the RTB server the remote config names (the loopback auction): the
    // graph's house source builds its "ixbevan" adapter, the engine hears it is ready, its open puts
    // the bid's creative up in the bubble's container and its close takes it out.
    @Test
    fun theBubbleFillsFromTheHouseRtbAuction() {
        val base = "http://127.0.0.1:${backend.port}"
        backend.answer("/rest/nC/v1", """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[
            {"apiName":"DEFAULT_DREAM_BUBBLE","adSelectors":{"w1":{"adAdapters":[{"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB","aT":"ixbevan","aLTS":5,
             "ext":{"vPs":300,"bCs":{"loopback":{"networkId":"loopback"}},"bR":{"imp":[{"id":"1","tagid":"rtb-bubble"}]}}}]}}}]}}""")
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startMainActivity(backend = backend, config = config)
        processInForeground(true)
        main.readyToReceiveMessages()
        main.engineMessenger.onViewReady()
        // The active network names its type, as on a device (the bid request reads it).
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.goOnline() // the Wi-Fi network has the validated internet (the app reads its cached state again after 20 s)

        val ixbeVan = main.getAdManager().ixbeVan
        ixbeVan.loadIxbeVan()
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        idleUntil(90) { graph.ixbeVanCacheProvider.get().next() != null }
        val tag = JSONObject(backend.requests.single { it.path == "/rtb" }.body).getJSONArray("imp").getJSONObject(0).getString("tagid")
        // The filled bubble tells the engine it is ready.
        idleUntil { UnityPlayer.sentMessages.any { it.method == "SetIxbeVanReady" } }
        assertEquals(listOf(UnityPlayer.Message("NativeInterface", "SetIxbeVanReady", "")), UnityPlayer.sentMessages.filter { it.method == "SetIxbeVanReady" })

        ixbeVan.openIxbeVan()
        fun shown(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { shown(group.getChildAt(it)) } }
        val container = main.bannerHostContainer
        idleUntil { shown(container) != null }
        assertEquals("<html><body>loopback ad for $tag</body></html>", shadowOf(shown(container)).lastLoadDataWithBaseURL.data)

        ixbeVan.closeIxbeVan()
        idleUntil { shown(container) == null }
        assertNull(shown(container))
    }
}
