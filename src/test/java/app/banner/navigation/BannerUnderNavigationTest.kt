package app.banner.navigation

import ads4.AdsApi
import ads4.AdsViewFactory
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.component.ServiceLocator
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.StandIns
import com.ixtenix.felis.billing.api.RecordingBilling
import com.ixtenix.felis.startMainActivity
import modules.AdsModule
import modules.BannerModule
import navigation.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The banner the engine shows is hidden while the app's own screens are open and shown again
// when they close; a banner the engine hid stays hidden.
@RunWith(RobolectricTestRunner::class)
class BannerUnderNavigationTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // The store plug-in is the test's own (it answers unpaid).
    @get:Rule val standIns = StandIns()

    @After
    fun stop() {
        AppComponent.instance = null
        RecordingBilling.paidUserListeners.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theBannerIsHiddenUnderTheAppsScreensAndShownAgainAfter() {
        val main = app.startMainActivity { activity ->
            // The activity's ad module as the mediation gives it once the ads have settings.
            AdsViewFactory.registry.getOrCreate(activity) {
                val module = BannerModule(ServiceLocator.instance, activity, activity.lifecycle)
                val ads = object : AdsApi by module.config() {
                    override fun hasSettings() = true
                }
                object : AdsModule() {
                    override fun inventory() = null
                    override fun config() = ads
                }
            }
        }
        val ads = main.getAdManager()
        ads.setBannerAdVisible(true)
        assertTrue(ads.isBannerAdVisible())

        main.navigation.navigateToDestination(Destination.ConfirmationDestination("Quit?", "", positiveButton = "Yes"), 7)
        idle()
        assertFalse(ads.isBannerAdVisible())
        main.navigation.canNavigateBack() // the back press
        idle()
        assertTrue(ads.isBannerAdVisible())

        // Hidden by the engine before a screen opens: it stays hidden when the screen closes.
        ads.setBannerAdVisible(false)
        main.navigation.navigateToDestination(Destination.ConfirmationDestination("Quit?", "", positiveButton = "Yes"), 8)
        idle()
        main.navigation.canNavigateBack() // the back press
        idle()
        assertEquals(false, ads.isBannerAdVisible())
    }
}
