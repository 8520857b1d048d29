package ads.config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J39 from the start: the mediation graph's event dispatcher streams each ad event whose id the
 * inventory config tracks ("eTEs") to the ad-event host the remote config names ("aTUs").
 */
@RunWith(RobolectricTestRunner::class)
class RealtimeAdEventsTest {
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
    }

    @Test
    fun theEnginesTrackedAdEventGoesToTheConfigsEventHost() {
        val base = "http://127.0.0.1:${backend.port}"
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"aTUs":["$base/events"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"unit-1"}}]}}}""",
            config, tracked = "\"ad-selection-started\",\"ad-requested\"")

        main.getAdManager().loadInterstitialAd()
        // The event's fields travel in the request: as written they reach the networking service's
        // header place, so they are read from the headers and the query alike (names in lower case).
        fun streamed() = backend.requests.filter { it.path == "/events" }
            .map { it.headers + it.query.mapKeys { (name, _) -> name.lowercase() } }
        idleUntil { streamed().any { it["eid"] == "ad-requested" } }
        val event = streamed().first { it["eid"] == "ad-selection-started" }
        assertEquals(listOf("ad-selection-started", "DEFAULT_INTERSTITIAL", app.packageName),
            listOf(event["eid"], event["au"], event["aid"]))
        // Only the tracked ids are streamed; the waterfall reports the AdMob adapter's load as requested.
        assertEquals(setOf("ad-selection-started", "ad-requested"), streamed().map { it["eid"] }.toSet())
    }
}
