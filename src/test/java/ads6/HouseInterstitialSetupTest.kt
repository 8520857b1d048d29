/*
 * Builds one house interstitial from InterstitialAdFactory over a plain FragmentActivity and an
 * engine binding that does nothing, then runs its show2 setup twice through the local setup()
 * helper. Each run hands show2 a StatusCallback around a suspended coroutine and a
 * PrivacyConfigCallback over a bridge that allows everything. The first run must also leave
 * PromoInterstitial.instance bound to the same activity.
 */
package ads6

import adapter.api.LoadState
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.loading.ConfigSnapshot
import ads.loading.PrivacyRegulation
import ads.loading.StatusInfo
import ads.model.LegislationData
import androidx.fragment.app.FragmentActivity
import app.ads.model.AgeCheckState
import app.inventory.SdkBridge
import com.ixtenix.engine.EngineBinding
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import promo.PromoInterstitial

/** The house interstitial the factory creates: its first setup reports Delayed, later ones Initialized. */
@RunWith(RobolectricTestRunner::class)
class HouseInterstitialSetupTest {

    @Test
    fun firstSetupIsDelayedThenInitialized() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // An engine binding whose calls do nothing, so the setup depends on no running engine;
        // quitWithCustomAd answers false.
        val engine = object : EngineBinding {
            override fun sendMessage(target: String, method: String, message: String) {}
            override fun showSettingsActivity() {}
            override fun quitWithCustomAd() = false
            override fun pause() {}
            override fun resume() {}
        }
        // A bridge that allows every check and has no consent, placement or format to give back.
        val bridge = object : SdkBridge {
            override fun isEnabled() = true
            override fun isAllowed(config: String?) = true
            override fun isAdvertisingIdAllowed() = true
            override fun getConsent(): PrivacyRegulation? = null
            override fun getPrivacy() = AgeCheckState.PASSED
            override fun findPlacement(format: String?): ConfigSnapshot? = null
            override fun findFormat(placement: String?): StatusInfo? = null
        }
        val data = LegislationData(false, AgeCheckState.PASSED, false, false)
        val ad = InterstitialAdFactory(activity, engine).create(emptyMap(), emptyMap(), false) as InterstitialAd2
        // runBlocking holds the test thread until show2 resumes the continuation wrapped in
        // StatusCallback; a setup that never resumes it would hang the test.
        fun setup(): LoadState = runBlocking {
            suspendCancellableCoroutine { ad.show2(activity, data, StatusCallback(it), PrivacyConfigCallback("p", bridge, activity, data)) }
        }

        val first = setup()
        assertTrue(first is LoadState.Delayed)
        assertNull((first as LoadState.Delayed).timeout)
        assertSame(activity, PromoInterstitial.instance!!.activity)
        // Same ad object as the first call, so this result comes from the second setup of one
        // instance.
        assertSame(LoadState.Initialized, setup())
    }
}
