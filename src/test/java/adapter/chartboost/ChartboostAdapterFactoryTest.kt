/*
 * Checks that each Chartboost factory reports its SDK id, implementation id and ad type, and that
 * the provider it creates from the placement settings goes through load and show with the expected
 * callbacks. Every AdCallback2 method appends a tag to one shared list, so each test asserts on
 * the exact order of events. loadAndShow calls load, pumps the main looper until a first event
 * arrives, then calls show. The services given to every factory run their tasks on the main
 * dispatcher and report a GDPR consent region. Without an app signature, both the load and the
 * later show fail.
 */
package adapter.chartboost

import ads.execution.CoroutinesTaskExecutor
import ads.model.AdType
import ads.model.MetadataSource
import android.app.Activity
import android.os.Looper
import app.ads.model.AgeCheckState
import app.ads.model.AgeInfo
import app.ads.model.ConsentRegion
import app.ads.model.SettingsEntry
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Chartboost: the factories the installer registers build providers that start the SDK, cache
 * an ad and show it, reporting each step to the AdCallback2 given to load.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChartboostAdapterFactoryTest {
    /**
     * Failure tags carry the error code or reason, so a test can tell a failed load from a failed
     * show and see why each failed.
     */
    private val events = mutableListOf<String>()

    /**
     * Maps each callback to one short tag; onBidParams drops its data and records only that it was
     * called.
     */
    private val callback = object : AdCallback2 {
        override fun onLoaded() { events += "loaded" }
        override fun onLoadFailed(adError: AdError2) { events += "loadFailed:${adError.code}" }
        override fun onShown() { events += "shown" }
        override fun onShowFailed(adError: AdFailure) { events += "showFailed:${adError.reason}" }
        override fun onImpression() { events += "impression" }
        override fun onClicked() { events += "clicked" }
        override fun onClosed() { events += "closed" }
        override fun onRewarded() { events += "rewarded" }
        override fun onBidParams(data: Map<String, Any>) { events += "bidParams" }
    }

    /**
     * Answers every format as enabled and supported, with the GDPR region, an UNKNOWN creative
     * state and no settings entry for any format.
     */
    private val gdpr = object : MetadataSource {
        override fun getFormatMeta(format: String) = AgeInfo(0, null)
        override fun isEnabled() = true
        override fun isSupported(adFormat: String) = true
        override fun getNetworkMeta() = ConsentRegion.GDPR
        override fun getCreativeMeta() = AgeCheckState.UNKNOWN
        override fun getFormat(s: String): SettingsEntry? = null
    }

    /**
     * Only the second slot and the executor are filled; the executor's scope and dispatcher are
     * both Dispatchers.Main, so work it queues runs when the test idles the main looper.
     */
    private val appServices = AppServices(null, gdpr, null, null, null,
        CoroutinesTaskExecutor(CoroutineScope(SupervisorJob() + Dispatchers.Main), Dispatchers.Main))

    /**
     * The settings handed to create; the last test leaves out appSignature to make the load fail.
     */
    private val placements = mapOf("appId" to "app-1", "appSignature" to "sig-1", "location" to "Default")

    /**
     * Waits at most 20 rounds of a 20 ms sleep plus a looper idle, about 400 ms in all, and stops
     * waiting once any event is recorded; show is called whether or not load has reported.
     */
    private fun loadAndShow(provider: AdProviderFactory) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        provider.load(activity, callback)
        // The sleep gives SDK work on other threads time to post back, and idle then runs whatever
        // has reached the main looper.
        repeat(20) { if (events.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        provider.show(activity)
    }

    @Test
    fun interstitialLoadsAndShows() {
        val factory = ChartboostAdapterFactory.InterstitialFactory(appServices)
        // The three ids are compared as one list, so a single failure shows all of them.
        assertEquals(listOf("Chartboost", "DEFAULT", AdType.INTERSTITIAL),
            listOf(factory.sdkId, factory.implementationId, factory.adType))

        // The result of create is cast to AdProviderFactory, because load and show are called on
        // that type.
        loadAndShow(factory.create(placements, emptyMap(), true) as AdProviderFactory)

        // An interstitial reports no reward, and every step appears exactly once.
        assertEquals(listOf("loaded", "shown", "impression", "closed"), events)
    }

    @Test
    fun rewardedInterstitialIsTheRewardedTypeUnderItsOwnImplementation() {
        val factory = ChartboostAdapterFactory.RewardedInterstitialFactory(appServices)
        // This shares AdType.REWARDED with the plain rewarded factory; only the implementation id,
        // REWARDED_INTERSTITIAL's systemName, tells the two apart.
        assertEquals(AdType.REWARDED, factory.adType)
        assertEquals(AdAdapterType.REWARDED_INTERSTITIAL.systemName, factory.implementationId)

        loadAndShow(factory.create(placements, emptyMap(), true) as AdProviderFactory)

        // Only the first and last two events are fixed here; the events in between are left
        // unchecked.
        assertEquals("loaded", events.first())
        assertEquals(listOf("rewarded", "closed"), events.takeLast(2))
    }

    @Test
    fun rewardedPaysOutBeforeItCloses() {
        loadAndShow(ChartboostAdapterFactory.RewardedFactory(appServices)
            .create(placements, emptyMap(), true) as AdProviderFactory)

        // The reward must be reported before the close, not after it.
        assertEquals(listOf("loaded", "shown", "impression", "rewarded", "closed"), events)
    }

    @Test
    fun missingSignatureFailsTheLoadAndTheShow() {
        // Settings without appSignature.
        val provider = ChartboostAdapterFactory.RewardedFactory(appServices)
            .create(mapOf("appId" to "app-1", "location" to "Default"), emptyMap(), true) as AdProviderFactory

        loadAndShow(provider)

        // The load fails as SDK_INVALID_REQUEST, which also ends the wait in loadAndShow; the
        // following show then fails as AD_NOT_READY, and nothing else is reported.
        assertEquals(listOf("loadFailed:${ErrorCode.SDK_INVALID_REQUEST}", "showFailed:${AdFailureReason.AD_NOT_READY}"), events)
    }
}
