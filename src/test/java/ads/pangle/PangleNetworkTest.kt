/*
 * Exercises the Pangle adapters built by PangleAdapterFactory's rewarded, native and banner
 * factories against the SDK under Robolectric, plus one run through the whole engine, from a
 * loopback backend's config to the game's close message. Each direct test builds an adapter from a
 * placement map and loads it with a RecordingCallback, which logs events, loadError and
 * showFailure. It then polls with idleUntil before asserting. AppComponent.instance is static and
 * is cleared after every test.
 */
package ads.pangle

import adstandin.RecordingCallback
import adstandin.networkServices
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.model.ConsentRegion
import app.ads.provider.AdProviderFactory
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import backend.LoopbackBackend
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.felis.engineShowsItsAd
import com.unity3d.player.UnityPlayer
import adapter.NativeAdPlaceholderViews
import adapter.NativeAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import mediation.BannerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Pangle: the factories app.services.ServiceRegistry registers build the network's
 * providers (ads.pangle proxies); a load starts the SDK with the placement's app id and the
 * user's consents, then loads, and the ad shows over the game's activity.
 */
@RunWith(RobolectricTestRunner::class)
class PangleNetworkTest {
    companion object {
        /**
         * This is a JUnit class rule, so one ActivityContexts instance serves every test in the
         * class.
         */
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The app id and placement id that every adapter here is built with, except in the
     * empty-placement test, which leaves out the placement.
     */
    private val placements = mapOf("appId" to "pangle-app", "placement" to "980001")

    @After
    fun stop() {
        // Clears the static engine component so that none carries over into the next test.
        AppComponent.instance = null
    }

    // From the start: the backend's inventory config names a Pangle interstitial adapter; the
    // engine builds it over the Pangle provider the installers registered, loads it from the SDK,
    // shows it over MainActivity, and hears the close with the network's provider id.
    @Test
    fun theEnginesInterstitialFillsFromPangle() {
        val backend = LoopbackBackend()
        // The finally block stops the backend, puts the process back in the background and clears
        // the static record of Unity messages, even when the assertion fails.
        try {
            // The config's single adapter entry names the Pangle provider for
            // DEFAULT_INTERSTITIAL, with the same appId and placement as the direct tests.
            val ads = app.startWithAdUnit(backend, """
                {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Pangle","sI":"Pangle","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"appId":"pangle-app","placement":"980001"}}]}}}""").getAdManager()
            // engineShowsItsAd returns the close messages; exactly one is expected, naming Pangle
            // as the provider with status success.
            assertEquals(listOf("""{"providerId":"Pangle","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
        } finally {
            processInForeground(false)
            backend.stop()
            UnityPlayer.sentMessages.clear()
        }
    }

    // The consents follow the legislation service: in a GDPR region both the GDPR and the
    // personalised-ads consent are written from the network's vendor consent; elsewhere only the
    // latter.
    @Test
    fun loadWritesTheUsersConsentsBeforeLoading() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = RecordingCallback()
        // Setting -1 first lets the CCPA case show that the GDPR consent is left untouched.
        PAGConfig.setGDPRConsent(-1)

        // In the CCPA region with consent false, the personalised-ads consent becomes 0 while the
        // GDPR consent stays at -1.
        PangleAdapterFactory.RewardedFactory(networkServices(ConsentRegion.CCPA, consent = false))
            .create(placements, emptyMap(), false).let { (it as AdProviderFactory).load(activity, callback) }
        idleUntil { "loaded" in callback.events }
        assertEquals(0, PAGConfig.getPAConsent())
        assertEquals(-1, PAGConfig.getGDPRConsent())

        // In the GDPR region with consent true, the test waits for the GDPR consent to reach 1,
        // after which the personalised-ads consent must also be 1.
        PangleAdapterFactory.RewardedFactory(networkServices(ConsentRegion.GDPR, consent = true))
            .create(placements, emptyMap(), false).let { (it as AdProviderFactory).load(activity, RecordingCallback()) }
        idleUntil { PAGConfig.getGDPRConsent() == 1 }
        assertEquals(1, PAGConfig.getPAConsent())
    }

    @Test
    fun emptyPlacementIsNoFillAndShowFailsNotReady() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The map has no placement key, so the load has to end in an error rather than loaded.
        val provider = PangleAdapterFactory.RewardedFactory(networkServices())
            .create(mapOf("appId" to "pangle-app"), emptyMap(), false) as AdProviderFactory
        val callback = RecordingCallback()

        provider.load(activity, callback)
        idleUntil { callback.loadError != null }
        // Show is called after the failed load, so it reports a failure on the callback instead of
        // showing anything.
        provider.show(activity)

        // Both failures arrive on the same callback, but in separate fields.
        assertEquals(ErrorCode.NO_FILL, callback.loadError!!.code)
        assertEquals(AdFailureReason.AD_INCOMPLETE, callback.showFailure!!.reason)
    }

    @Test
    fun nativeBindsTheAdToThePlaceholders() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val native = PangleAdapterFactory.NativeFactory(networkServices())
            .create(placements, emptyMap(), false) as NativeAdapter
        val callback = RecordingCallback()
        val title = TextView(activity)
        val button = Button(activity)
        // Of the placeholder views, only the title and the button are read back: the title to
        // check the bound text, and the button to click.
        val views = NativeAdPlaceholderViews(ImageView(activity), LinearLayout(activity), title, TextView(activity), button)

        native.load(activity, callback)
        idleUntil { "loaded" in callback.events }
        native.show(activity, views)
        // The click has to reach the callback, which shows that show wired the ad to this button.
        button.performClick()

        assertEquals("Pangle ad", title.text.toString())
        // Loaded comes from the load, shown and impression come from show, and clicked comes from
        // the button.
        assertEquals(listOf("loaded", "shown", "impression", "clicked"), callback.events)
    }

    @Test
    fun bannerGivesTheLoadedAdsView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = PangleAdapterFactory.BannerFactory(networkServices())
            .create(placements, emptyMap(), false) as BannerAdapter
        val callback = RecordingCallback()

        banner.load(activity, callback)
        idleUntil { "loaded" in callback.events }
        // show returns the loaded ad's view, asserted non-null, and clicking that view records
        // clicked.
        banner.show()!!.performClick()

        // Unlike the native ad, this banner sequence records no impression event.
        assertEquals(listOf("loaded", "shown", "clicked"), callback.events)
    }
}
