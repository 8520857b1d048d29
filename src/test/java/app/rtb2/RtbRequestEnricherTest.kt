/*
 * Runs RtbRequestEnricher as the fetcher's step and reads back the JSON the loopback backend
 * received. post() builds AppServices from reflection proxies that answer by method name and puts
 * the device on a validated Wi-Fi network. It then checks that the one bid comes back priced 0.3
 * and returns the request body. The two tests vary the consent region, the user's consent and the
 * ad type, then assert the device, app, regs, user, ext.o7hb and imp fields that follow.
 */
package app.rtb2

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
import app.rtb.RtbAdapterContext
import app.rtb.RtbBidFetcher
import backend.LoopbackBackend
import com.ixtenix.felis.core.goOnline
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowNetworkInfo
import java.lang.reflect.Proxy

// The in-house RTB request: the enricher fills the OpenRTB request from the device, the app,
// the ads config and the user's consent, and the fetcher posts it to the config's header-bidding
// endpoint (the loopback backend), whose bid comes back.
@RunWith(RobolectricTestRunner::class)
class RtbRequestEnricherTest {

    private val backend = LoopbackBackend()

    @After
    fun stop() = backend.stop()

    /**
     * Answers are looked up by method name alone, so every overload and argument gets the same
     * one. Unnamed methods return false where the return type is primitive boolean, since a proxy
     * returning null there would throw, and null otherwise.
     */
    private inline fun <reified T> service(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private fun post(region: ConsentRegion, consent: Boolean, adType: AdType): JSONObject {
        // Only the config source, metadata source and app info slots are filled. In these tests
        // the consent region selects the gdpr or lgpd consents map, AgeCheckState.PASSED gives
        // coppa 0, and AgeInfo(1990, "f") appears as yob 1990 and gender "F" only with consent.
        val appServices = AppServices(
            service<InventoryConfigSource>(),
            service<MetadataSource>(
                "isEnabled" to true,
                "getNetworkMeta" to region,
                "getCreativeMeta" to AgeCheckState.PASSED,
                "getFormat" to SettingsEntry(true, null, emptyMap()),
                "getFormatMeta" to AgeInfo(1990, "f"),
            ),
            null,
            service<AppInfoProvider>(
                "getTags" to listOf("http://127.0.0.1:${backend.port}/rtb"),
                "getAdvertisingId" to "ad-id-1",
                "getSessionId" to "SI",
                "getCategories" to listOf("com.other.game"),
                "getUserId" to "user-1",
            ),
            null,
            null,
        )
        val app = RuntimeEnvironment.getApplication()
        // The device is on Wi-Fi (a network as the platform names it).
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // Sets the network's type name to WIFI, which the request reports as connectiontype 2.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.goOnline() // the Wi-Fi network has the validated internet (the app reads its cached state again after 20 s)
        // The bidder and the request context both name "net-1", the key the consent maps are
        // checked under.
        val payload = RtbAdapterPayload(
            bidders = mapOf("bidder" to RtbBidderPayload("net-1")),
            isDataSharingAllowed = true,
            openRtbRequest = RtbRequest().apply { auctionType = 1 },
        )
        // Passes the consent flag, the extra map whose slot=top shows up in imp.ext, and the 0.3
        // the bid comes back priced at. It also passes Dimensions(320, 50), whose width becomes
        // banner.w or video.w depending on adType.
        val enricher = RtbRequestEnricher(
            true, RtbRequestContext(appServices, "net-1", consent, mapOf("slot" to "top"), 0.3), app, payload,
            Dimensions(320, 50), adType, emptyList(), "placement-1", AdRequestType.HB,
        )
        // The fetch timeout 700 is sent as the string "700" in ext.o7hb.sI, not as tmax.
        val result = RtbBidFetcher(appServices).fetch(RtbAdapterContext(appServices, app), enricher, payload, 700L)
        assertEquals(0.3, result.body!!.seatBid.single().bid.single().price, 0.0)
        return JSONObject(backend.requests.last().body)
    }

    @Test
    fun theRequestCarriesDeviceAppConsentAndTheImpression() {
        val request = post(ConsentRegion.GDPR, true, AdType.BANNER)
        val pkg = RuntimeEnvironment.getApplication().packageName

        // The payload's own request decides the test flag, and it sets none.
        assertFalse(request.has("test"))
        // 1500 even though the fetch passed 700, so the tmax here does not come from the fetch's
        // timeout.
        assertEquals(1500, request.getInt("tmax"))
        assertEquals(1, request.getInt("at"))
        val device = request.getJSONObject("device")
        assertEquals("ad-id-1", device.getString("ifa"))
        // The session id "SI" given to the app info proxy is what the test expects as the geo
        // country.
        assertEquals("SI", device.getJSONObject("geo").getString("country"))
        assertEquals(0, device.getInt("dnt"))
        assertEquals(2, device.getInt("connectiontype"))
        assertEquals(pkg, request.getJSONObject("app").getString("bundle"))
        val hb = request.getJSONObject("ext").getJSONObject("o7hb")
        assertEquals("user-1", hb.getString("uid"))
        assertEquals("com.other.game", hb.getJSONArray("installedapps").getString(0))
        // With consent under GDPR the bidder's entry is 1, and no lgpd map is written.
        assertEquals(1, hb.getJSONObject("gdprconsents").getInt("net-1"))
        assertFalse(hb.has("lgpdconsents"))
        assertEquals("700", hb.getString("sI"))
        // The age check passed, so COPPA is 0; GDPR applies.
        assertEquals(0, request.getJSONObject("regs").getInt("coppa"))
        assertEquals(1, request.getJSONObject("regs").getJSONObject("ext").getInt("gdpr"))
        assertEquals(1990, request.getJSONObject("user").getInt("yob"))
        assertEquals("F", request.getJSONObject("user").getString("gender"))
        val imp = request.getJSONArray("imp").getJSONObject(0)
        // Built from the package name, "banner" for this ad type and "Android".
        assertEquals("${pkg}_banner_Android", imp.getString("tagid"))
        assertEquals(320, imp.getJSONObject("banner").getInt("w"))
        assertFalse(imp.has("video"))
        assertEquals("top", imp.getJSONObject("ext").getString("slot"))
    }

    // Without the user's consent the bidder's consent is 0, do-not-track is on and no year of
    // birth or gender is shared; a rewarded ad asks for a video.
    @Test
    fun withoutConsentNothingPersonalIsShared() {
        val request = post(ConsentRegion.LGPD, false, AdType.REWARDED)

        // Without consent do-not-track is 1, against 0 in the consenting test, and under LGPD the
        // bidder's entry is 0.
        assertEquals(1, request.getJSONObject("device").getInt("dnt"))
        assertEquals(0, request.getJSONObject("ext").getJSONObject("o7hb").getJSONObject("lgpdconsents").getInt("net-1"))
        // The age info still says 1990 and "f", yet both fields are null.
        assertTrue(request.getJSONObject("user").isNull("yob"))
        assertTrue(request.getJSONObject("user").isNull("gender"))
        val imp = request.getJSONArray("imp").getJSONObject(0)
        // The rewarded ad type turns the same 320 by 50 dimensions into a video object instead of
        // a banner.
        assertEquals(320, imp.getJSONObject("video").getInt("w"))
        assertFalse(imp.has("banner"))
    }
}
