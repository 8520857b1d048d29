package ads.config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.ads.navidad.NonDebugServiceProvider
import backend.LoopbackBackend
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import ads.format.AdRequestType
import java.net.URL
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The inventory config the backend serves (GET /rest/nC/v1) is read by the engine's config
 * store (the InventoryConfigSource the mediation graph loads) with each ad unit's adapters and
 * their RTB payload ("ext"), cached as adsConfig.json and read back from it, and handed to the
 * mediation as the unit's adapter setup. Here the test fetches and hands the body to the store as
 * the engine's config worker does (its fetch from the start: modules.NavidadInventoryJoinTest).
 */
@RunWith(RobolectricTestRunner::class)
class RtbConfigStoreTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    @After
    fun stop() = backend.stop()

    private fun engineStore() =
        (NonDebugServiceProvider.InstanceHolder.instance.get() as InventoryConfigSource).also { it.initialize(app) }

    @Test
    fun theServedConfigIsReadWithEachAdaptersRtbPayloadAndCached() = runBlocking {
        val rtbServer = "http://127.0.0.1:${backend.port}/rtb"
        backend.answer("/rest/nC/v1", """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[{"apiName":"DEFAULT_INTERSTITIAL",
            "adSelectors":{"w1":{"adAdapters":[{"aPI":"O7HB","sI":"o7hb","fI":"HB_RENDERER","aT":"interstitial","aLTS":5,
            "ext":{"rSU":"$rtbServer","aRT":4,"vPs":1800,"iTs":["BANNER"],"bR":{"id":"base","test":1,"app":{"bundle":"loopback"}},
            "bCs":{"loopback":{"networkId":"loopback","rendererIds":["o7"]}}}}]}}}]}}""")

        val store = engineStore()
        store.parseConfig(URL("http://127.0.0.1:${backend.port}/rest/nC/v1").openStream())

        // A second store (a new process) reads the cache the first one wrote.
        for (config in listOf(store.getCachedConfig()!!, engineStore().fetchConfig()!!)) {
            val unit = config.navidadConfig.serializedConfigAdUnits.single()
            val adapter = unit.adSelectors.getValue("w1").adAdapters.single()
            assertEquals(listOf("O7HB", "HB_RENDERER", "o7hb", AdAdapterType.INTERSTITIAL, 5.seconds),
                listOf(adapter.acAdProviderId, adapter.acFactoryImplementation, adapter.acSDKId, adapter.acAdapterType,
                    adapter.adapterLoadTimeout))
            val payload = adapter.ext!!
            assertEquals(listOf(rtbServer, 4, 1800, 0.0, listOf(RtbRequestImpressionTypes.BANNER)),
                listOf(payload.serverUrl, payload.adRequestTimeoutSeconds, payload.hbValidPeriodSeconds,
                    payload.priceThreshold, payload.requestImpressionTypes))
            assertEquals(listOf("o7"), payload.bidders!!.getValue("loopback").rendererIds)
            assertEquals(listOf("base", 1, mapOf("bundle" to "loopback")),
                payload.openRtbRequest!!.run { listOf(id, test, app) })

            // The mediation's setup of the unit: the adapter by network and request type, with its payload.
            val setup = config[AdUnits.DEFAULT_INTERSTITIAL]!!.selectors.getValue("w1").adapters.single()
            assertEquals(listOf("O7HB", AdRequestType.HB_RENDERER, payload), listOf(setup.name, setup.type, setup.payload))
        }
    }
}
