package ads.rtb

import ads.execution.CoroutinesTaskExecutor
import app.rtb.RtbAdapterContext
import app.rtb.RtbBidContext
import app.rtb.UrlFetchTask
import backend.LoopbackBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The in-house RTB trackers: a won bid's impression links are each fetched once (as the HB renderer factories
// build the tracker), and its notice URL carries the network and ad type.
@RunWith(RobolectricTestRunner::class)
class ImpressionTrackingTest {
    private val backend = LoopbackBackend()
    private val base = "http://127.0.0.1:${backend.port}"

    @After
    fun stop() = backend.stop()

    @Test
    fun eachImpressionLinkIsFetchedOnce() {
        val executor = CoroutinesTaskExecutor(CoroutineScope(SupervisorJob() + Dispatchers.IO), Dispatchers.Main)
        val tracker = ImpressionTracker(RtbAdapterContext(null, null), executor)

        tracker.trackImpressions(listOf("$base/imp/1", "$base/imp/2?c=7"))
        val deadline = System.currentTimeMillis() + 5000
        while (backend.requests.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertEquals(setOf("GET /imp/1", "GET /imp/2"), backend.requests.map { "${it.method} ${it.path}" }.toSet())
        assertEquals(mapOf("c" to "7"), backend.requests.single { it.path == "/imp/2" }.query)
        // No links: nothing is fetched.
        tracker.trackImpressions(emptyList())
        assertEquals(2, backend.requests.size)
    }

    @Test
    fun noticeUrlNamesNetworkAndAdTypeOnlyWhenSet() {
        val bid = RtbBidContext().apply { networkName = "dsp"; adType = "banner"; landingUrl = "agent/1" }
        UrlFetchTask("$base/win?p=1", bid).call()!!.close()
        val win = backend.requests.last()
        assertEquals(mapOf("p" to "1", "rI" to "dsp", "aD" to "banner"), win.query)
        assertEquals("agent/1", win.headers["user-agent"])

        UrlFetchTask("$base/win", RtbBidContext().apply { networkName = "" }).call()!!.close()
        assertEquals(emptyMap<String, String>(), backend.requests.last().query)
        // Without a landing URL the client sends its own agent.
        assertTrue(backend.requests.last().headers.getValue("user-agent").startsWith("okhttp"))
    }
}
