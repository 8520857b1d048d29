package adapter.superawesome

import adstandin.RecordingCallback
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.provider.AdProviderFactory
import app.ads.result.AdFailureReason
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.felis.engineShowsItsAd
import backend.LoopbackBackend
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.lib.samodelspace.saad.SACreativeFormat
import tv.superawesome.sdk.publisher.SAInterstitialAd

/**
 * SuperAwesome: the factories app.services.ServiceRegistry registers build the network's
 * providers, which the engine's network source wraps in its mediation adapters; a provider starts
 * the SDK, loads its placement and shows the ad over the game's activity, reporting the SDK's
 * events by their position.
 */
@RunWith(RobolectricTestRunner::class)
class SuperAwesomeNetworkTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    // From the start: the backend's config gives the engine's rewarded unit one SuperAwesome adapter;
    // the network source builds it over the provider the installers registered, the engine's load
    // fills from the SDK, its show plays the video, and when it ends the engine hears the close
    // with the network's provider id and the reward.
    @Test
    fun theEnginesRewardedFillsFromSuperAwesome() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"SuperAwesome","sI":"SuperAwesome","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"id":"301"}}]}}}""")

        val ads = main.getAdManager()
        assertEquals(listOf("""{"providerId":"SuperAwesome","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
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

    // An interstitial whose loaded creative is a video is not started: its show fails, and only
    // the failure is reported.
    @Test
    fun interstitialWithAVideoCreativeFailsToShow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val provider = SuperAwesomeAdapterFactory.InterstitialAdapterFactory()
            .create(mapOf("id" to "303"), emptyMap(), false) as AdProviderFactory
        val callback = RecordingCallback()

        provider.load(activity, callback)
        (SAInterstitialAd.j[303] as SAAd).u.f = SACreativeFormat.video
        provider.show(activity)

        assertEquals(listOf("loaded", "showFailed"), callback.events)
        assertEquals(AdFailureReason.OTHER, callback.showFailure!!.reason)
    }
}
