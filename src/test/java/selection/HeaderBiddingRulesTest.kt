/*
 * Checks two rules. The first is that DefaultAdSelector.createLoaders picks a loader class from
 * each selector id, in the unit's order. The second is that RtbBidContext.isValidFor accepts only
 * the renderers the bidder payload lists, or the loader's own placement, while the bid is
 * unexpired. Both tests build their objects directly on a Main-dispatcher executor, without a
 * graph.
 */
package selection

import ads.execution.CoroutinesTaskExecutor
import ads.results.AdUnitResultStoreImpl
import app.rtb.RtbBidContext
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import lifecycle.AdUnitEventBus
import mediation.MediationType
import mediation.ResultStoreDirectory
import mediation.ResultStoreIndex
import mediation.ResultStorePolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.UnitSettings
import java.lang.reflect.Proxy

// The rules the header-bidding round rests on: the selector's id names its selection, and a loader's
// bid goes to the renderer its bidder lists.
@RunWith(RobolectricTestRunner::class)
class HeaderBiddingRulesTest {
    /**
     * Dispatchers.Main runs on Robolectric's main looper here.
     */
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Main), Dispatchers.Main)
    private val bus = AdUnitEventBus(executor)

    @Test
    fun theSelectorsIdNamesItsSelectionAnyOtherIsAWaterfall() {
        val selector = DefaultAdSelector(ResultStoreIndex(List(17) { AdUnitResultStoreImpl(bus) }, UnitSettings()),
            ResultStorePolicy(), ResultStoreDirectory(List(29) { AdUnitResultStoreImpl(bus) }, UnitSettings()))
        // linkedMapOf keeps insertion order, so loaders[i] corresponds to the i-th selector. The
        // lowercase first id still maps to HbAdSelector.
        val unit = NavidAdConfig.AdUnitConfig("DEFAULT_INTERSTITIAL", linkedMapOf(
            "optimized_hybrid_mediation_01" to NavidAdConfig.SelectorConfig(), "DYNAMIC_MEDIATION_01" to NavidAdConfig.SelectorConfig(),
            "HYBRID_MEDIATION_01" to NavidAdConfig.SelectorConfig(), "w1" to NavidAdConfig.SelectorConfig()))
        val loaders = selector.createLoaders(unit, AdUnits.DEFAULT_INTERSTITIAL, executor)

        assertTrue(loaders[0] is HbAdSelector)
        assertTrue(loaders[1] is HeaderBiddingSelector)
        // A javaClass comparison accepts only HybridSelector itself, whereas is would also accept
        // a subclass.
        assertEquals(HybridSelector::class.java, loaders[2].javaClass)
        assertTrue(loaders[3] is DefaultAdSelector.WaterfallAdLoader)
        // Only the first three ids name a MediationType. "w1" does not, so it falls back to a
        // waterfall.
        assertEquals(listOf(MediationType.OPTIMIZED_HYBRID_MEDIATION_01, MediationType.DYNAMIC_MEDIATION_01, MediationType.HYBRID_MEDIATION_01),
            loaders.take(3).map { it.config })
        // The hybrid selections rank their ad sources (the controller builds providers for them).
        assertEquals(listOf(true, true, true, false), loaders.map { it.config.isRanked })
    }

    @Test
    fun aLoadersBidGoesToTheRendererItsBidderListsNotToAnother() {
        // The fake adapter answers its unit, provider and renderer id getters with the same
        // string, and null for everything else.
        fun adapter(unitId: String) = Proxy.newProxyInstance(AdAdapter::class.java.classLoader, arrayOf(AdAdapter::class.java)) { _, m, _ ->
            when (m.name) { "getAdUnitId", "getProviderId", "getRendererId" -> unitId; else -> null }
        } as AdAdapter
        val bid = RtbBidContext().apply {
            placementId = "O7Rtb"
            bidderPayload = RtbBidderPayload("loopback", listOf("BidMachine"))
        }
        assertTrue(bid.isValidFor("BidMachine", adapter("BidMachine")))
        // "Other" is absent from the payload's renderer list, so the bid is refused.
        assertFalse(bid.isValidFor("Other", adapter("Other")))
        // The loader's own placement always matches; an expired bid none.
        assertTrue(bid.isValidFor("O7Rtb", adapter("O7Rtb")))
        bid.expiryMillis = 1
        // With expiryMillis at 1, even the listed renderer is refused.
        assertFalse(bid.isValidFor("BidMachine", adapter("BidMachine")))
    }
}
