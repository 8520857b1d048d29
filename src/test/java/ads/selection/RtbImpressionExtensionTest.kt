/*
 * Calls RtbSelectorUtil.getRtbImpressionExtension with a fake provider whose adapter lists three
 * bidder partners, with three fake network adapters that carry tokens, and with a map of platform
 * extras. It then checks which value each partner id receives.
 */
package ads.selection

import android.app.Activity
import app.ads.rtb.RtbBidderSource
import app.filter.AdapterFilter
import ads.preload.AdProvider
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * Robolectric supplies the Activity that is passed to the call.
 */
@RunWith(RobolectricTestRunner::class)
class RtbImpressionExtensionTest {

    /** An object of the given interfaces whose named methods answer the given values; others answer null. */
    private fun fake(types: List<Class<*>>, vararg answers: Pair<String, Any?>): Any =
        Proxy.newProxyInstance(javaClass.classLoader, types.toTypedArray()) { _, method, _ -> answers.toMap()[method.name] }

    /**
     * A fake network adapter that is both an AdAdapter and an RtbDataConsumerAdapter. It answers
     * its network name, a one-entry map from that name to its token, and an optional filter.
     */
    private fun bidder(network: String, token: String, filter: AdapterFilter? = null) =
        fake(listOf(AdAdapter::class.java, RtbDataConsumerAdapter::class.java),
            "getNetworkName" to network, "getRtbImpressionExtension" to mapOf(network to token), "findFilterForAdUnits" to filter) as AdAdapter

    // Each configured partner gets the platform's extra if there is one, else its network's
    // adapter's token; restricted adapters and partners with neither are left out.
    @Test
    fun partnersGetPlatformExtrasFirstThenTheirAdaptersTokens() = runBlocking {
        // The partner ids p1, p2 and p3 point at the networks netA, netB and netC.
        val bidders = linkedMapOf("p1" to RtbBidderPayload("netA"), "p2" to RtbBidderPayload("netB"), "p3" to RtbBidderPayload("netC"))
        val provider = fake(listOf(AdProvider::class.java), "getAdapter" to fake(listOf(AdAdapter::class.java, RtbBidderSource::class.java), "getBidders2" to bidders)) as AdProvider
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // A filter proxy with no answers at all; only its presence marks netC's adapter as
        // restricted.
        val restricted = fake(listOf(AdapterFilter::class.java)) as AdapterFilter
        val adapters = listOf(bidder("netA", "tokenA"), bidder("netB", "tokenB"), bidder("netC", "tokenC", restricted))

        // p1 gets netA's token. p2's platform extra wins over tokenB. p3 has no extra and its only
        // adapter is restricted, so p3 is absent from the result.
        assertEquals(
            mapOf("p1" to "tokenA", "p2" to "platformB"),
            RtbSelectorUtil.getRtbImpressionExtension(activity, provider, adapters, linkedMapOf("p2" to "platformB")),
        )
        // With no adapters and no extras, the call answers null rather than an empty map.
        assertNull(RtbSelectorUtil.getRtbImpressionExtension(activity, provider, emptyList(), linkedMapOf()))
    }
}
