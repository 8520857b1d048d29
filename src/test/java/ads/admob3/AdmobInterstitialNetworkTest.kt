package ads.admob3

import adstandin.RecordingCallback
import adstandin.openPlainAd
import ads.model.AdType
import ads4.AdsViewFactory
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.provider.AdProviderFactory
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.google.android.gms.ads.MobileAds
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.O7AdsNavidad
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * AdMob interstitial from the start: the AdMob interstitial factory the engine's installers
 * registered builds the network's provider; it loads its placement from Google Mobile Ads, shows
 * the ad over MainActivity and reports the SDK's full-screen events until the user leaves the ad.
 */
@RunWith(RobolectricTestRunner::class)
class AdmobInterstitialNetworkTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
        MobileAds.noFill = false
    }

    /** Starts the program, loads unit-1 through the installed AdMob interstitial factory's provider and shows it. */
    private fun loadAndShow(): RecordingCallback {
        val main = app.startMainActivity()
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        val factory = engine.appServices.adProviderService.getAdapter("AdMob", AdType.INTERSTITIAL, "DEFAULT") as AdmobAdapterFactory.InterstitialFactory
        val provider = factory.create(mapOf("placement" to "unit-1"), emptyMap(), false) as AdProviderFactory
        val callback = RecordingCallback()

        provider.load(main, callback)
        idleUntil { callback.events.isNotEmpty() }
        provider.show(main)
        return callback
    }

    @Test
    fun interstitialLoadsShowsAndCloses() {
        val callback = loadAndShow()
        app.openPlainAd().pause().stop().destroy()

        assertEquals(listOf("loaded", "shown", "impression", "closed"), callback.events)
    }

    // The SDK has no ad: its no-fill reaches the provider's callback as NO_FILL, and a
    // show then finds no ad ready.
    @Test
    fun noFillThenShowFailsNotReady() {
        MobileAds.noFill = true
        val callback = loadAndShow()

        assertEquals(listOf("loadFailed", "showFailed"), callback.events)
        assertEquals(ErrorCode.NO_FILL, callback.loadError!!.code)
        assertEquals(AdFailureReason.AD_NOT_READY, callback.showFailure!!.reason)
    }
}
