package ads.config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.google.android.gms.ads.MobileAds
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: the mediation graph's event dispatcher streams each ad event whose id the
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
        MobileAds.noFill = false
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    /**
     * Starts the program with [unit] and the [tracked] event ids, the remote config naming the
     * backend's `/events` as the ad-event host ("aTUs").
     */
    private fun startWithEventHost(unit: String, tracked: String): MainActivity {
        val base = "http://127.0.0.1:${backend.port}"
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"aTUs":["$base/events"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        return app.startWithAdUnit(backend, unit, config, tracked)
    }

    /**
     * The events streamed to the event host. Their fields travel in the request: as written they reach
     * the networking service's header place, so they are read from the headers and the query alike
     * (names in lower case).
     */
    private fun streamed() = backend.requests.filter { it.path == "/events" }
        .map { it.headers + it.query.mapKeys { (name, _) -> name.lowercase() } }

    @Test
    fun theEnginesTrackedAdEventGoesToTheConfigsEventHost() {
        val main = startWithEventHost("""
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"unit-1"}}]}}}""",
            tracked = "\"ad-selection-started\",\"ad-requested\"")

        main.getAdManager().loadInterstitialAd()
        idleUntil { streamed().any { it["eid"] == "ad-requested" } }
        val event = streamed().first { it["eid"] == "ad-selection-started" }
        assertEquals(listOf("ad-selection-started", "DEFAULT_INTERSTITIAL", app.packageName),
            listOf(event["eid"], event["au"], event["aid"]))
        // Only the tracked ids are streamed; the waterfall reports the AdMob adapter's load as requested.
        assertEquals(setOf("ad-selection-started", "ad-requested"), streamed().map { it["eid"] }.toSet())
    }

    /**
     * From the start: a waterfall's AdMob adapter finds no fill and its turn ends at once,
     * well before its deadline; the next adapter, Chartboost, fills and its close reaches the engine.
     * Each adapter's outcome is uploaded: ad-load-failed for AdMob, ad-loaded for Chartboost.
     */
    @Test
    fun aWaterfallsNoFillEndsItsTurnAndEachLoadOutcomeIsUploaded() {
        val main = startWithEventHost("""
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[
            {"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"interstitial","aLTS":30,"p":{"placement":"ceo-nf-1"}},
            {"aPI":"Chartboost","sI":"Chartboost","fI":"DEFAULT","aT":"interstitial","aLTS":30,"p":{"appId":"app-1","appSignature":"sig-1","location":"CeoLoc2"}}]}}}""",
            tracked = "\"ad-loaded\",\"ad-load-failed\"")
        MobileAds.noFill = true

        val started = System.nanoTime()
        assertEquals(listOf("""{"providerId":"Chartboost","rewarded":false,"status":"success"}"""),
            app.engineShowsItsAd(main.getAdManager(), rewarded = false, plainScreen = false))
        // Well before the AdMob adapter's 30 s deadline.
        assertTrue(System.nanoTime() - started < 20_000_000_000L)
        idleUntil { streamed().size >= 2 }
        assertEquals(setOf("ad-load-failed" to "AdMob", "ad-loaded" to "Chartboost"), streamed().map { it["eid"] to it["ap"] }.toSet())
    }
}
