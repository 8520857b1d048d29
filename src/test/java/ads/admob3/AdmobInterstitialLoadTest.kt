/*
 * Runs an AdMob interstitial load with the SDK's static noFill flag on. It then checks that the
 * SDK got initialized, that the error callback received exactly one NO_FILL error with debug
 * message "3", and that the loaded callback was never called.
 */
package ads.admob3

import admob.AdmobLoadData
import android.app.Activity
import android.os.Looper
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An AdMob interstitial load initializes the SDK once, and the SDK's no-fill answer reaches the adapter as NO_FILL. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AdmobInterstitialLoadTest {
    @Test
    fun noFillReachesTheAdapterAsNoFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errors = mutableListOf<AdError2>()
        val loaded = mutableListOf<Any>()
        val params = AdmobLoadData(activity, "unit-1", AdRequest.Builder().build())

        MobileAds.noFill = true
        // The finally block clears the static flag even if the load throws, so later tests get
        // fill.
        try {
            // runBlocking waits for the suspending load to return; the looper idle after it runs
            // any callbacks the load posted to the main looper before the lists are read.
            runBlocking { InterstitialLoader(params, { errors += it }, { loaded += it }).load() }
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            MobileAds.noFill = false
        }
        // Initialization is checked after the flag is cleared, so it does not depend on the flag.
        assertTrue(AdmobProxy.initialized)

        assertEquals(listOf(ErrorCode.NO_FILL), errors.map { it.code })
        assertEquals("3", errors.single().debugMessage)
        assertTrue(loaded.isEmpty())
    }
}
