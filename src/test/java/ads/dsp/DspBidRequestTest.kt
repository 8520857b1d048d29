/*
 * Drives DspProxy.requestBid against a loopback HTTP backend. It checks both the OpenRTB JSON that
 * is posted and how the answer, or its absence, fills the returned RtbBidContext. The services are
 * proxies that answer only the named getters: country SI, permission flags, a user id, an
 * advertising id and a device category. requestBid points the payload at one backend path, so the
 * cases differ only by what the backend answers on that path and by the bidders map.
 */
package ads.dsp

import ads.format.AdRequestType
import ads.model.AdType
import ads3.AdsSettings
import advertising.id.AdvertisingIdInfo
import advertising.info.DeviceInfoProvider
import advertising.info.EnvironmentInfo
import app.fill.TaskScheduler
import app.inventory.ComponentRegistry
import app.inventory.InventoryConfigManager
import app.inventory.InventoryEnvironment
import app.inventory.ResultHandler
import app.inventory.SdkBridge
import app.model.RtbAdapterOptions
import app.rtb.RtbBidContext
import app.rtb.RtbFetchHelper
import app.util.mapping.RtbConfig
import backend.LoopbackBackend
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import presentation.AppServices
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DspBidRequestTest {

    /**
     * Records every request it receives; the first test parses the single posted body, and the
     * second registers a different answer per path.
     */
    private val backend = LoopbackBackend()

    @After
    fun stop() = backend.stop()

    /** An interface whose named getters answer the given values; every other call answers null. */
    private inline fun <reified T> service(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Nested proxies give the environment default settings, an empty installed-apps list and a
     * registry that answers user-1 and ad-id-1. Every other lookup answers null or false.
     */
    private val appServices = AppServices(
        service<InventoryConfigManager>("getUserCountryCode" to "SI"),
        service<SdkBridge>("isAllowed" to true, "isAdvertisingIdAllowed" to true),
        service<ResultHandler>(),
        service<ComponentRegistry>(),
        service<InventoryEnvironment>(
            "getSettings" to AdsSettings(),
            "getInstalledApps" to service<InstalledAppsProvider>("getInstalledApps" to emptyList<Any>()),
            "getAdRegistry" to service<EnvironmentInfo>(
                "getUid" to "user-1",
                "getConsentPolicy" to AdvertisingIdInfo("ad-id-1", false),
                "getDeviceInfo" to service<DeviceInfoProvider>("getDeviceCategory" to 4096),
            ),
        ),
        service<TaskScheduler>(),
    )

    /**
     * bidders defaults to one entry keyed dsp; passing null leads to the missing-bidders error in
     * the second test.
     */
    private fun requestBid(path: String, bidders: Map<String, RtbBidderPayload>? = mapOf("dsp" to RtbBidderPayload("dsp-network"))): RtbBidContext {
        val payload = RtbAdapterPayload(
            serverUrl = "http://127.0.0.1:${backend.port}$path",
            bidders = bidders,
            hbValidPeriodSeconds = 60,
            openRtbRequest = RtbRequest().apply {
                // auctionType 1 and the blocked category show up in the posted request as at and
                // bcat.
                auctionType = 1
                blockedCategories = listOf("IAB25")
                // The supplied impression brings the id, tag id and an o7dsp extension with a
                // slot. Its 0.9 does not reach the posted bidfloor, which reads 0.5 below.
                impressions = listOf(Impression("imp-7", null, null, "supplied-tag", null, 0.9, mapOf("o7dsp" to mapOf("slot" to "top"))))
                // This extension is laid over the request's ext after the processor's own, so
                // o7hb.campaign is still present in the body.
                extension = hashMapOf("o7hb" to hashMapOf("campaign" to "summer"))
            },
        )
        // 0.5 here is the value that the posted bidfloor and the bid's price both read below.
        val config = RtbConfig(appServices, "interstitial-placement", true, emptyMap(), 0.5, null)
        // The bid is asked for the dsp bidder key at 320 by 480, with dsp-adapter as the name the
        // context reports.
        return DspProxy(RtbFetchHelper(), appServices).requestBid(
            RuntimeEnvironment.getApplication(), AdType.INTERSTITIAL, "dsp", payload,
            RtbAdapterOptions(320, 480), "dsp-adapter", AdRequestType.DEFAULT, config, null,
        )
    }

    // The DSP bid: the processor's request, laid over by the payload's supplied request and the
    // DSP extensions, is posted to the payload's server; the bid it answers fills the context.
    @Test
    fun aDspBidRequestIsPostedAndItsBidRead() {
        val bid = requestBid("/rtb")

        val request = JSONObject(backend.requests.single().body)
        assertEquals(1, request.getInt("at"))
        // tmax 1500 is not in the payload, so it comes from the processor's own request.
        assertEquals(1500, request.getInt("tmax"))
        assertEquals("IAB25", request.getJSONArray("bcat").getString(0))
        assertEquals("SI", request.getJSONObject("device").getJSONObject("geo").getString("country"))
        // The advertising id reaches device.ifa, with the bridge proxy answering true for
        // isAdvertisingIdAllowed.
        assertEquals("ad-id-1", request.getJSONObject("device").getString("ifa"))
        // The mapped impression takes the supplied one's id, tag and extension; its own floor
        // and interstitial flag stay.
        val imp = request.getJSONArray("imp").getJSONObject(0)
        assertEquals("imp-7", imp.getString("id"))
        assertEquals("supplied-tag", imp.getString("tagid"))
        assertEquals(1, imp.getInt("instl"))
        assertEquals(0.5, imp.getDouble("bidfloor"), 0.0)
        assertEquals("INTERSTITIAL", imp.getJSONObject("ext").getJSONObject("o7dsp").getString("adunit"))
        assertEquals("top", imp.getJSONObject("ext").getJSONObject("o7dsp").getString("slot"))
        // The processor's header-bidding extension moves under o7dsp; the supplied request's
        // extension is laid over it afterwards.
        assertEquals("user-1", request.getJSONObject("ext").getJSONObject("o7dsp").getString("uid"))
        assertEquals("summer", request.getJSONObject("ext").getJSONObject("o7hb").getString("campaign"))

        // When a bid is read, the context's response error stays null.
        assertEquals(null, bid.response)
        assertEquals(0.5, bid.price, 0.0)
        assertEquals("dsp-adapter", bid.networkName)
        assertEquals("creative-0", bid.extras["creativeId"])
        // customencoding 1: the Base64 adm is decoded into the token.
        assertEquals("<html><body>loopback ad for supplied-tag</body></html>", bid.token)
        // The bidder payload's renderer ids hold the adapter name rather than the configured
        // network.
        assertEquals(listOf("dsp-adapter"), bid.bidderPayload.rendererIds)
    }

    // Each failure ends in the context's response error, with the fetch helper's codes.
    @Test
    fun failedFetchesEndInTheirErrors() {
        // A 204 has no body, and the fetch helper reports it with code 7.
        backend.respond("/empty", 204)
        assertEquals(7, requestBid("/empty").response.code)
        backend.respond("/down", 500)
        assertEquals("None of the provided endpoints returned 2xx response.", requestBid("/down").response.message)
        backend.answer("/garbled", "not json")
        assertEquals("Http returned correct response, but JSON parsing failed.", requestBid("/garbled").response.message)
        backend.answer("/nobids", "{\"id\":\"x\",\"seatbid\":[]}")
        assertEquals("Missing seatbid in RTB response.", requestBid("/nobids").response.message)
        // With bidders null, the result is the missing-bidders message, although /rtb answers
        // normally.
        assertEquals("Missing RTB bidders list.", requestBid("/rtb", bidders = null).response.message)
    }
}
