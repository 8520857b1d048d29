package ads4

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.ixtenix.felis.newProcess
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

// An activity asks AdsViewFactory for its ads API; the activity's ad module is built once
// per activity, on the mediation engine the first module starts (its inventory gives the ad
// settings); the engine has loaded nothing yet, and the formats this family lacks stay null.
@RunWith(RobolectricTestRunner::class)
class AdsApiForActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun eachActivityGetsOneAdsApiOnTheMediationEngine() {
        newProcess()
        AppComponent.instance = AppComponent(CoreModule(), app, app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val ads = AdsViewFactory.create(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(ads, AdsViewFactory.create(activity))
        assertTrue(ads.hasSettings())
        // A show is handed to the engine's splash unit.
        assertTrue(ads.splashAd.show({}, { _, _ -> }, {}))

        val other = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertNotSame(ads, AdsViewFactory.create(other))
    }
}
