/*
 * Checks AdapterProxyRegistry's keying rules with stub factories whose create() throws, so no
 * adapter is ever built. A later factory with the same network, type and implementation replaces
 * the earlier one. A lookup that differs in any part returns null. A type without its own map is
 * refused, and the exception names the type in lowercase.
 */
package app.inventory

import adapter.api.AdAdapterFactory
import ads.model.AdType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The adapter registry keeps one factory per ad type, network and implementation. */
class AdapterProxyRegistryRulesTest {

    /**
     * The defaults give every call the same network and implementation, so two factories of one
     * type share a key.
     */
    private fun factory(type: AdType, sdk: String = "house", impl: String = "default") = object : AdAdapterFactory {
        override val isStaticIntegration = true
        override val sdkId = sdk
        override val implementationId = impl
        override val adType = type
        override fun create(stringParams: Map<String, String>, extras: Map<String, Any>, isTest: Boolean) = error("not built here")
    }

    @Test
    fun aFactoryIsFoundUnderItsTypeAndKeyAndTheLastRegisteredWins() {
        val registry = AdapterProxyRegistry()
        val first = factory(AdType.REWARDED)
        val second = factory(AdType.REWARDED)
        registry.register(first)
        registry.register(second)
        registry.register(factory(AdType.INTERSTITIAL))

        assertSame(second, registry.create("house", AdType.REWARDED, "default"))
        assertNull(registry.create("house", AdType.BANNER, "default"))
        assertNull(registry.create("house", AdType.REWARDED, "bidding"))
        assertEquals(listOf(second), registry.items)
    }

    @Test
    fun aTypeWithoutItsOwnMapIsRefusedByName() {
        val e = runCatching { AdapterProxyRegistry().register(factory(AdType.MRAID_PLUGIN)) }.exceptionOrNull()
        assertEquals("Unrecognized ad type mraid_plugin", (e as UnsupportedOperationException).message)
    }
}
