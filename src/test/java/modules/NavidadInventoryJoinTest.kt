package modules

import ads2.FelisInventoryBinding
import ads3.AdsProvider
import ads4.AdsViewFactory
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.O7AdsNavidad
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J25/J31 from the start: the inventory provider hands on the mediation engine (O7AdsNavidad, an
// ads3.AdsProvider), and MainActivity's ad module takes it only joined to a running engine. Nothing
// in the program starts the engine yet (the graph factory that runs its init has no component), so
// the ad module holds none and the engine's ad calls stay no-ops instead of reaching an engine
// whose init never ran.
@RunWith(RobolectricTestRunner::class)
class NavidadInventoryJoinTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun theAdModuleTakesTheMediationInventoryOnlyFromARunningEngine() {
        // A new process: no engine host from an earlier test.
        AdsHost.AdsHostHolder.instance = null
        val main = app.startMainActivity()
        val ads = main.getAdManager() as FelisInventoryBinding

        val offered: AdsProvider? = NavidadInventoryProvider.InstanceHolder.instance.get()
        assertTrue(offered is O7AdsNavidad)
        val module = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }
        assertNull(module.inventory())
        assertFalse(ads.isAdsEnabled())
        // The engine's calls reach no inventory and end quietly.
        ads.setBannerAdVisible(true)
        ads.loadRewardedAd()
        assertFalse(ads.isBannerAdVisible())
    }
}
