/*
 * Exercises RtbBidFetcher.fetch with a fake AppInfoProvider whose "hBUs" tags are chosen paths on
 * a loopback backend. The step writes its own id, tmax and impression, and the payload's OpenRTB
 * request carries the auction type and one priced, tagged impression. Each test reads back what
 * the backend recorded, the paths hit in order and the merged JSON body, and then the bid or error
 * in the result.
 */
package app.rtb

import ads.model.AppInfoProvider
import app.ads.overlay.AppServices
import app.ads.result.ErrorCode
import app.rtb2.RtbRequestStep
import backend.LoopbackBackend
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

// The in-house RTB bid fetch: the request the steps built, with the payload's OpenRTB
// request laid over it, is posted to the header-bidding endpoints the ads config lists ("hBUs",
// here the loopback backend), in order, until one answers 200 or 204.
@RunWith(RobolectricTestRunner::class)
class RtbBidFetcherTest {

    private val backend = LoopbackBackend()

    @After
    fun stop() = backend.stop()

    private fun context(vararg paths: String): RtbAdapterContext {
        // Only getTags("hBUs") answers; every other method returns null, and context() with no
        // paths yields an empty endpoint list.
        val config = Proxy.newProxyInstance(AppInfoProvider::class.java.classLoader, arrayOf(AppInfoProvider::class.java)) { _, method, args ->
            if (method.name == "getTags" && args[0] == "hBUs") paths.map { "http://127.0.0.1:${backend.port}$it" } else null
        } as AppInfoProvider
        return RtbAdapterContext(AppServices(null, null, null, config, null, null), RuntimeEnvironment.getApplication())
    }

    // The step's request: its own id and tmax, which the payload's request leaves where it has none.
    private val step = RtbRequestStep { wrapper, timeout ->
        wrapper.request.setId("step-id")
        // The fetch's timeout argument: 800L becomes tmax 800, while null gives this setter null.
        wrapper.request.setMaxExchangeTimeMillis(timeout?.toInt())
        // Its instl of 1 survives the merge, while its id and tag are replaced by the payload's.
        wrapper.request.setImpressions(listOf(Impression("step-imp", null, null, null, 1, null, null)))
        wrapper
    }

    private val payload = RtbAdapterPayload(
        openRtbRequest = RtbRequest().apply {
            auctionType = 1
            impressions = listOf(Impression("imp-1", null, null, "banner-tag", null, 0.25, null))
        },
    )

    @Test
    fun aFailingEndpointIsSkippedAndTheNextOnesBidIsRead() {
        // A 500 is neither 200 nor 204, so the fetch moves on to /rtb.
        backend.respond("/down", 500)

        val result = RtbBidFetcher(null).fetch(context("/down", "/rtb"), step, payload, 800L)

        assertEquals(listOf("/down", "/rtb"), backend.requests.map { it.path })
        // The last request is the one /rtb answered, the body after step and payload were merged.
        val request = JSONObject(backend.requests.last().body)
        assertEquals("step-id", request.getString("id"))
        assertEquals(800, request.getInt("tmax"))
        assertEquals(1, request.getInt("at"))
        // The step's impression takes the payload's first impression's id, tag and floor.
        val imp = request.getJSONArray("imp").getJSONObject(0)
        assertEquals("imp-1", imp.getString("id"))
        assertEquals("banner-tag", imp.getString("tagid"))
        assertEquals(1, imp.getInt("instl"))
        assertEquals(null, result.error)
        val bid = result.body!!.seatBid.single().bid.single()
        // Matches the 0.25 floor on the payload's impression.
        assertEquals(0.25, bid.price, 0.0)
        assertEquals("<html><body>loopback ad for banner-tag</body></html>", bid.adm)
    }

    @Test
    fun noContentNoEndpointAndNoRequestEndInErrors() {
        backend.respond("/empty", 204)
        // The 204 ends the walk with NO_FILL: /rtb is listed second but never requested.
        assertEquals(ErrorCode.NO_FILL, RtbBidFetcher(null).fetch(context("/empty", "/rtb"), step, payload, null).error!!.code)
        assertEquals(1, backend.requests.size)
        assertEquals("Fetch cannot be invoked since URL is null", RtbBidFetcher(null).fetch(context(), step, payload, null).error!!.message)
        // A payload built with no arguments gives this error even though an endpoint is listed.
        assertEquals("Body for request is null.", RtbBidFetcher(null).fetch(context("/rtb"), step, RtbAdapterPayload(), null).error!!.message)
    }
}
