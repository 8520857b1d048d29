package app.services

import adapter.chartboost.ChartboostAdapterFactory
import adapter.superawesome.SuperAwesomeAdapterFactory
import adstandin.networkServices
import ads.model.AdType
import app.inventory2.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.adapters.dorlebex.DorlebexFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J33: the factories ServiceRegistry hands to the engine's ad store (addFactory) are kept under
 * their network, type and implementation, whichever factory contract they are written on; a
 * network's rewarded and rewarded-interstitial factories stand apart by implementation.
 */
@RunWith(RobolectricTestRunner::class)
class InstallerFactoryJoinTest {

    @Test
    fun addedFactoriesAreFoundByNetworkTypeAndImplementation() {
        val services = networkServices()
        val store = AdapterProxyRegistry()
        store.addFactory(ChartboostAdapterFactory.RewardedFactory(services))
        store.addFactory(ChartboostAdapterFactory.RewardedInterstitialFactory(services))
        store.addFactory(DorlebexFactory.BannerFactory(services))
        store.addFactory(SuperAwesomeAdapterFactory.InterstitialAdapterFactory())

        assertTrue(store.getAdapter("Chartboost", AdType.REWARDED, "DEFAULT") is ChartboostAdapterFactory.RewardedFactory)
        assertTrue(store.getAdapter("Chartboost", AdType.REWARDED, "rewarded-interstitial")
            is ChartboostAdapterFactory.RewardedInterstitialFactory)
        assertTrue(store.getAdapter("Dorlebex", AdType.BANNER, "DEFAULT") is DorlebexFactory.DorlebexBannerFactory)
        assertTrue(store.getAdapter("SuperAwesome", AdType.INTERSTITIAL, "DEFAULT")
            is SuperAwesomeAdapterFactory.InterstitialAdapterFactory)
        assertNull(store.getAdapter("Dorlebex", AdType.REWARDED, "DEFAULT"))
        assertEquals(2, store.getAdapters(AdType.REWARDED).size)
    }
}
