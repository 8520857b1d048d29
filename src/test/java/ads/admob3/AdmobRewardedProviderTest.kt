/*
 * Builds the AdMob rewarded adapter directly over an AppServices that holds only a no-regulation
 * metadata source and a main-thread coroutine executor. It then drives one load and one show
 * against the Google Mobile Ads SDK with its static no-fill switch on. Every AdCallback2 method
 * appends a tag to one shared list, with the error code or failure reason attached, so the test
 * can compare the whole ordered sequence at the end.
 */
package ads.admob3

import ads.execution.CoroutinesTaskExecutor
import ads.model.MetadataSource
import android.app.Activity
import android.os.Looper
import app.ads.model.AgeCheckState
import app.ads.model.AgeInfo
import app.ads.model.ConsentRegion
import app.ads.model.SettingsEntry
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Through the provider contract: the AdMob rewarded provider reports its load and show to the AdCallback2 given to load. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AdmobRewardedProviderTest {
    /**
     * Shared by the callback and the assertion; calls are kept in arrival order, so a repeated or
     * unexpected callback shows up as an extra entry.
     */
    private val events = mutableListOf<String>()

    private val callback = object : AdCallback2 {
        override fun onLoaded() { events += "loaded" }
        override fun onLoadFailed(adError: AdError2) { events += "loadFailed:${adError.code}" }
        override fun onShown() { events += "shown" }
        override fun onShowFailed(adError: AdFailure) { events += "showFailed:${adError.reason}" }
        override fun onImpression() { events += "impression" }
        override fun onClicked() { events += "clicked" }
        override fun onClosed() { events += "closed" }
        override fun onRewarded() { events += "rewarded" }
        // Bid parameters are recorded without their contents; the expected list has no bidParams
        // entry, so any such call makes the test fail.
        override fun onBidParams(data: Map<String, Any>) { events += "bidParams" }
    }

    /** Outside any regulation: no consent data is read, only the zone. */
    private val noRegulation = object : MetadataSource {
        // Every answer is fixed: all formats are enabled and supported, the consent region is
        // NONE, and no settings entry exists for any name.
        override fun getFormatMeta(format: String) = AgeInfo(0, null)
        override fun isEnabled() = true
        override fun isSupported(adFormat: String) = true
        override fun getNetworkMeta() = ConsentRegion.NONE
        override fun getCreativeMeta() = AgeCheckState.UNKNOWN
        override fun getFormat(s: String): SettingsEntry? = null
    }

    @After
    fun fillAgain() {
        // MobileAds.noFill is static state; if it were left true, later tests in the same process
        // would also get no fill.
        MobileAds.noFill = false
    }

    @Test
    fun noFillThenShowReachTheCallback() {
        MobileAds.noFill = true
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The scope and the dispatcher both use the main thread, so the load's work runs only when
        // the Robolectric main looper is idled below.
        val executor = CoroutinesTaskExecutor(CoroutineScope(SupervisorJob() + Dispatchers.Main), Dispatchers.Main)
        // Of the six AppServices slots, only the metadata source and the executor are given; the
        // rest are null.
        val provider = AdmobRewardedAdapter(mapOf("placement" to "unit-1"), emptyMap(), false,
            AppServices(null, noRegulation, null, null, null, executor))

        provider.load(activity, callback)
        // Polls for at most 20 rounds of 50 ms each. Every round idles the main looper so queued
        // callbacks can run, and rounds after the first event do nothing.
        repeat(20) { if (events.isEmpty()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        // The load has already failed, so no ad is held, and the provider reports AD_NOT_READY
        // through the same callback.
        provider.show(activity)

        assertEquals(listOf("loadFailed:${ErrorCode.NO_FILL}", "showFailed:${AdFailureReason.AD_NOT_READY}"), events)
    }
}
