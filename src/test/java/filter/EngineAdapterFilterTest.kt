package filter

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.StandIns
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// From the start: the filters an adapter's config lists ("fLs") are asked before the waterfall
// loads it; a blocking one keeps the network from being asked and is reported as "ad-request-filtered"
// with its reason, and the pass without fill ends on the selector's stop conditions.
@RunWith(RobolectricTestRunner::class)
class EngineAdapterFilterTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule val standIns = StandIns()

    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    // No age check has failed on this device, so the under-age filter blocks the AdMob adapter.
    @Test
    fun anAdapterItsUnderAgeFilterBlocksIsNotLoadedAndTheFilterIsReported() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"interstitial","aLTS":5,"fLs":["UNDER_AGE_FILTER"],"p":{"placement":"unit-1"}}]}}}""")

        main.getAdManager().loadInterstitialAd()
        fun uploaded(event: String) = backend.requests.filter { it.path == "/rest/data/v3/events" && it.code == 200 }
            .firstOrNull { it.body.contains("\"eid\":\"$event\"") }?.body
        idleUntil(60) { uploaded("ad-request-filtered") != null && uploaded("ad-selector-stopped") != null }
        val upload = uploaded("ad-request-filtered")
        assertTrue("no filtered request reported", upload != null && upload.contains("under-age-failed"))
        // The pass ended without fill, so the selector's stop conditions are reported too.
        assertTrue("no stop reported", uploaded("ad-selector-stopped") != null)
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        assertNull(graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next())
    }
}
