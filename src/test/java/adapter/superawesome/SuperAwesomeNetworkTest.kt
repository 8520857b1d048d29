package adapter.superawesome

import adstandin.RecordingCallback
import adstandin.openPlainAd
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.provider.AdProviderFactory
import app.ads.result.AdFailureReason
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.startMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.superawesome.sdk.publisher.SAInterstitialAd

/**
 * J46 (SuperAwesome): the factories app.services.ServiceRegistry registers build the network's
 * providers; a provider starts the SDK, loads its placement and shows the ad over the game's
 * activity, reporting the SDK's events by their position.
 */
@RunWith(RobolectricTestRunner::class)
class SuperAwesomeNetworkTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    // From the start: over MainActivity, the rewarded factory's provider loads its placement, plays
    // the video and pays the reward when it ends.
    @Test
    fun rewardedLoadsShowsAndRewards() {
        val main = app.startMainActivity()
        val provider = SuperAwesomeAdapterFactory.RewardedAdapterFactory()
            .create(mapOf("id" to "301"), emptyMap(), false) as AdProviderFactory
        val callback = RecordingCallback()

        provider.load(main, callback)
        provider.show(main)
        app.openPlainAd().pause().stop().destroy()

        assertEquals(listOf("loaded", "shown", "impression", "rewarded", "closed"), callback.events)
    }

    // An interstitial shows once: its ad leaves the SDK's store when its activity starts, so a
    // second show finds nothing ready.
    @Test
    fun interstitialShowsItsAdOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val provider = SuperAwesomeAdapterFactory.InterstitialAdapterFactory()
            .create(mapOf("id" to "302"), emptyMap(), false) as AdProviderFactory
        val callback = RecordingCallback()

        provider.load(activity, callback)
        provider.show(activity)
        val started = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(SAInterstitialAd::class.java, started).setup().destroy()
        provider.show(activity)

        assertEquals(listOf("loaded", "shown", "impression", "closed", "showFailed"), callback.events)
        assertEquals(AdFailureReason.AD_NOT_READY, callback.showFailure!!.reason)
    }
}
