/*
 * Tests parsing of one in-house RTB bid. RtbBidProcessor is built over an RtbBidFetcher and
 * AppServices made of proxy stubs, whose tag list points at the loopback backend's /rtb. Each
 * bid() call sets Wi-Fi as the active network and then parses an answer for a payload that
 * configures one bidder. A payload bidder matching the loopback's yields a bid with price, markup,
 * headers and validity; any other yields NO_FILL.
 */
package app.ads.rtb

import ads.config.InventoryConfigSource
import ads.format.AdRequestType
import ads.model.AdType
import ads.model.AppInfoProvider
import ads.model.MetadataSource
import ads.rtb.Dimensions
import app.ads.model.AgeCheckState
import app.ads.model.AgeInfo
import app.ads.model.ConsentRegion
import app.ads.model.SettingsEntry
import app.ads.overlay.AppServices
import app.ads.result.ErrorCode
import app.rtb.RtbBidFetcher
import app.rtb2.RtbRequestContext
import backend.LoopbackBackend
import com.ixtenix.felis.core.goOnline
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

// The in-house RTB bid of the news adapter: the processor asks the ads config's
// header-bidding endpoint (the loopback backend's auction) and keeps the first bid whose bidder
// (its hb_bidder targeting) the adapter's payload configures.
@RunWith(RobolectricTestRunner::class)
class RtbBidProcessorTest {

    /**
     * A new loopback server for each test instance, stopped after each test.
     */
    private val backend = LoopbackBackend()

    @After
    fun stop() = backend.stop()

    /**
     * Answers each call by method name from the given pairs, so overloads share one answer. An
     * unlisted name, or a listed null, gives false for a primitive boolean return type (a null
     * could not be unboxed there) and null otherwise.
     */
    private inline fun <reified T> service(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Lazy, so one AppServices is built on first use and shared by the fetcher and the processor
     * in every bid() call of a test.
     */
    private val services by lazy {
        // The AppInfoProvider's tags give the header-bidding endpoint, the loopback's /rtb; the
        // three null slots are left empty.
        AppServices(
            service<InventoryConfigSource>(),
            service<MetadataSource>(
                "isEnabled" to true,
                "getNetworkMeta" to ConsentRegion.GDPR,
                "getCreativeMeta" to AgeCheckState.PASSED,
                "getFormat" to SettingsEntry(true, null, emptyMap()),
                "getFormatMeta" to AgeInfo(1990, "f"),
            ),
            null,
            service<AppInfoProvider>("getTags" to listOf("http://127.0.0.1:${backend.port}/rtb")),
            null,
            null,
        )
    }

    /**
     * Sets Wi-Fi first, then builds a new fetcher and processor for this parse; only the bidder
     * name differs between the tests.
     */
    private fun bid(bidder: String) = onWifi().let { RtbBidProcessor(RtbBidFetcher(services), services).parseBidResponse(
        RuntimeEnvironment.getApplication(), AdType.MANUAL_NEWS, "placement-1",
        RtbAdapterPayload(
            bidders = mapOf(bidder to RtbBidderPayload("net-1")),
            hbValidPeriodSeconds = 300,
            openRtbRequest = RtbRequest().apply {
                auctionType = 1
                // The impression's tag id "news-tag" comes back in the loopback's markup checked
                // in the first test.
                impressions = listOf(Impression("imp-1", null, null, "news-tag", null, 0.4, null))
            },
        ),
        Dimensions(320, 480), "unit-1", AdRequestType.HB,
        RtbRequestContext(services, "net-1", true, emptyMap<String, Any>(), null), null,
    ) }

    // The device is on Wi-Fi (a network as the platform names it).
    private fun onWifi() {
        // newInstance takes no type name, so "WIFI" is set by reflection on the platform's field.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        // Marks the network as having validated internet; without it the app may treat the device
        // as offline.
        RuntimeEnvironment.getApplication().goOnline() // the Wi-Fi network has the validated internet (the app reads its cached state again after 20 s)
    }

    @Test
    fun theBidOfAConfiguredBidderIsKept() {
        // Taken before the call, so a bid valid for the 300 s period must end at least 300_000 ms
        // after this.
        val start = System.currentTimeMillis()
        val bid = bid("loopback")

        assertNull(bid.error)
        assertEquals(0.4, bid.price, 0.0)
        assertEquals("<html><body>loopback ad for news-tag</body></html>", bid.adm)
        assertEquals("loopback", bid.bidderName)
        assertEquals("net-1", bid.payload.networkId)
        // The bidder name is also sent as the hb_bidder header.
        assertEquals(listOf("loopback"), bid.headers["hb_bidder"])
        // Valid for the payload's period from the answer on.
        assertTrue(bid.validUntil >= start + 300_000)
    }

    @Test
    fun aBidOfNoConfiguredBidderIsNoFill() {
        // The payload configures only "other", which does not match the loopback's "loopback"
        // bidder.
        val bid = bid("other")

        assertEquals(ErrorCode.NO_FILL, bid.error!!.code)
        assertEquals("Missing prebid data in RTB response.", bid.error!!.message)
    }
}
