package network

import ads.adapter.AdFilterBuilder
import ads.adapters.AppOpenAdapter
import ads.adapters.BannerAdapter
import ads.adapters.IbaAdNetworkAd
import ads.adapters.InterstitialAdapter
import ads.adapters.NativeAdapter
import ads.adapters.RewardedAdapter
import ads.admob3.AdmobAdapterFactory
import ads.execution.CoroutinesTaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import app.inventory2.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The network source takes a config whose network and factory implementation the ad
 * store holds a provider factory for, and builds the mediation adapter of the unit's format over
 * that network's provider; a format the network registered no provider for, or a type id no
 * adapter case names, builds nothing.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkAdapterSourceRulesTest {
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Main), Dispatchers.Main)
    private val store = AdapterProxyRegistry()
    private val services = AppServices(null, null, null, null, store, executor)
    private val source = NetworkAdapterSource(services, AdFilterBuilder())

    private fun config(network: String, type: AdRequestType) =
        NavidAdConfig.AdapterConfig(network, type, adProviderId = network, formatName = type.name, placement = mapOf("placement" to "unit-1"))

    private fun build(typeId: String, network: String = "AdMob") =
        source.createAdapter(typeId, executor, config(network, AdRequestType.DEFAULT), NavidAdConfig.SelectorConfig(), null)

    @Test
    fun buildsTheFormatsAdapterOverTheRegisteredProvider() {
        store.addFactory(AdmobAdapterFactory.InterstitialFactory(services))
        assertTrue(source.isMatchingFactory("admob", AdRequestType.DEFAULT))
        assertFalse(source.isMatchingFactory("AdMob", AdRequestType.HB))
        assertFalse(source.isMatchingFactory("Nope", AdRequestType.DEFAULT))
        // Only the interstitial provider is registered: the other formats build nothing yet.
        assertTrue(build("interstitial") is InterstitialAdapter)
        assertNull(build("video"))

        listOf(AdmobAdapterFactory.RewardedFactory(services), AdmobAdapterFactory.BannerFactory(services),
            AdmobAdapterFactory.NativeFactory(services), AdmobAdapterFactory.MrecFactory(services),
            AdmobAdapterFactory.SplashFactory(services)).forEach(store::addFactory)
        assertEquals(listOf(AppOpenAdapter::class, BannerAdapter::class, NativeAdapter::class, RewardedAdapter::class, IbaAdNetworkAd::class),
            listOf("video", "banner", "ixbenia", "mrec", "splash").map { build(it)!!::class })
        assertNull(build("talbevio"))
        assertEquals("AdMob", build("interstitial")!!.getAdapterName())
    }
}
