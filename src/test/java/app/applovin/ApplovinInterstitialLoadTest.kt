package app.applovin

import android.app.Activity
import android.os.Looper
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.model.MetadataSource
import app.ads.model.ConsentRegion
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * AppLovin interstitial: before the SDK starts, the adapter hands the user's interest-based
 * ads consent to it as the region asks; where the network has no ad, the SDK's code is mapped to
 * the load error the adapter reports before it releases itself.
 */
@RunWith(RobolectricTestRunner::class)
class ApplovinInterstitialLoadTest {

    private inline fun <reified T> recorder(calls: MutableList<Pair<String, Array<Any?>>>, crossinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args ?: emptyArray())
            answer(method.name) ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /** The adapter as its factory builds it, for a user in [region], over callbacks that record [calls]. */
    private fun interstitial(calls: MutableList<Pair<String, Array<Any?>>>, region: ConsentRegion, consent: Boolean) =
        ApplovinInterstitialAd(
            "applovin-unit", "AppLovin", consent, 30, mapOf("sdkKey" to "key", "zoneId" to "zone"), emptyList(),
            AppServices(null, recorder<MetadataSource>(calls) { if (it == "getNetworkMeta") region else null }, null, null, null, null),
            recorder<TaskExecutor>(calls), recorder<AdLoadCallbacks>(calls),
            ApplovinSdkWrapper.getInstance(), ApplovinInitializer(), ApplovinLoader(), 0.0,
        )

    @Test
    fun consentGoesToTheSdkAsTheRegionAsks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppLovinPrivacySettings.setDoNotSell(false, activity)
        AppLovinPrivacySettings.setHasUserConsent(false, activity)

        // Under CCPA a user without consent is one whose data is not sold; user consent is not set.
        interstitial(mutableListOf(), ConsentRegion.CCPA, consent = false).loadAd(null, activity, null)
        assertTrue(AppLovinPrivacySettings.isDoNotSell(activity))
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity))

        // Under GDPR the consent goes to the SDK as it is.
        interstitial(mutableListOf(), ConsentRegion.GDPR, consent = true).loadAd(null, activity, null)
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun noFillReportsNoFillWithTheSdksCodeAndReleases() {
        val calls = mutableListOf<Pair<String, Array<Any?>>>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppLovinSdk.noFill = true
        try {
            interstitial(calls, ConsentRegion.NONE, consent = true).loadAd(null, activity, null)
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            AppLovinSdk.noFill = false
        }

        val error = calls.single { it.first == "onAdError" }.second[1] as AdError2
        assertEquals(ErrorCode.NO_FILL, error.code)
        assertEquals("204", error.debugMessage)
        val names = calls.map { it.first }
        assertTrue(names.indexOf("onDestroy") > names.indexOf("onAdError"))
    }
}
