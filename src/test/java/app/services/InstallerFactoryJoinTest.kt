package app.services

import adapter.chartboost.ChartboostAdapterFactory
import adapter.superawesome.SuperAwesomeAdapterFactory
import ads.admob3.AdmobAdapterFactory
import ads.model.AdType
import ads4.AdsViewFactory
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.ixtenix.inventory.navidad.adapters.dorlebex.DorlebexFactory
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: the engine's init runs the installers its ServiceLoader finds
 * (META-INF/services), so the factories ServiceRegistry hands to the engine's ad store (addFactory)
 * are kept under their network, type and implementation, whichever factory contract they are
 * written on; a network's rewarded and rewarded-interstitial factories stand apart by
 * implementation, and a format a network registers no factory for finds none.
 */
@RunWith(RobolectricTestRunner::class)
class InstallerFactoryJoinTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun installedFactoriesAreFoundByNetworkTypeAndImplementation() {
        val main = app.startMainActivity()
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        val store = engine.appServices.adProviderService

        assertTrue(store.getAdapter("AdMob", AdType.INTERSTITIAL, "DEFAULT") is AdmobAdapterFactory.InterstitialFactory)
        assertTrue(store.getAdapter("Chartboost", AdType.REWARDED, "DEFAULT") is ChartboostAdapterFactory.RewardedFactory)
        assertTrue(store.getAdapter("Chartboost", AdType.REWARDED, "rewarded-interstitial")
            is ChartboostAdapterFactory.RewardedInterstitialFactory)
        assertTrue(store.getAdapter("Dorlebex", AdType.BANNER, "DEFAULT") is DorlebexFactory.DorlebexBannerFactory)
        assertTrue(store.getAdapter("SuperAwesome", AdType.INTERSTITIAL, "DEFAULT")
            is SuperAwesomeAdapterFactory.InterstitialAdapterFactory)
        assertNull(store.getAdapter("Dorlebex", AdType.NATIVE, "DEFAULT"))
    }
}
