/*
 * Each test seeds a stored GDPR module config and resets the singletons, so that
 * Compliance.getInstance builds a fresh service that reads the file. The tests then drive the
 * service as a user would. They call setup, collectPreferences or initialize, and feed the
 * collector through the web app's JavaScript bridge. They find the web app as a WebView among the
 * children of the activity's content view. Work the service posts to the main thread only runs
 * when the Robolectric main looper is idled, so every assertion about callbacks, checker answers
 * or removed views comes after such an idle or a delayed idle.
 */
package app.callbacks2

import advertising.AdvertisingIdInfo
import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import app.ServiceLocator
import app.compliance.data.EligibilityChangeType
import app.data.MoshiJsonSerializer
import app.ixbenia.factory.ComplianceWebAppInterface
import app.prefs.ConsentListener
import app.prefs.PreferenceChangeListener
import app.provider.ComplianceAppComponent
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.Regulations
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.persistence.model.ThirdPartyVendor
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.DoubleCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Calendar

// The compliance service as the program gets it (Compliance.getInstance over the registered
// service). A GDPR user is refused personalised ads until the consent is collected through the
// collector web app; the answer is stored and a service loaded afresh reads it back.
@RunWith(RobolectricTestRunner::class)
class ComplianceServiceTest {
    /**
     * setup() takes the activity to resumed, so its content view exists to hold the collector
     * WebView the tests search for.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The hub stands in as the service locator. Tests set its advertising id, fire its environment
     * listeners and read the events it records.
     */
    private val hub = ComplianceHub(activity)
    /**
     * Moshi with the Kotlin reflection adapter, built lazily through DoubleCheck, is used to write
     * the module config file the tests seed.
     */
    private val json = MoshiJsonSerializer(DoubleCheck.lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() })

    @Before
    fun storedGdprConfig() {
        // Clearing the component makes the next getInstance build a new one over this hub, instead
        // of reusing one left by an earlier test.
        ServiceLocator.instance = hub
        ComplianceAppComponent.instance = null
        // One gdpr collector and one INTEREST_BASED_ADS check, tied to the "advertising"
        // preference and to the vendor AdMob alone, so an ads check for any other vendor stays
        // refused.
        val config = ComplianceModuleConfig(
            collectors = listOf(SubjectPreferenceCollector("gdpr", "2.1.14", "https://cdn.invalid/gdpr.zip")),
            regulations = Regulations.GDPR,
            version = "7",
            checks = listOf(ComplianceCheck("INTEREST_BASED_ADS", preferences = listOf("advertising"), vendorList = listOf(ThirdPartyVendor("AdMob")))),
        )
        // Written before every test, so each getInstance call loads this config from the
        // activity's files directory.
        File(activity.filesDir, "complianceModuleJson.data").writeText(json.toJsonClass(ComplianceModuleConfig::class.java, config))
    }

    @Test
    fun consentCollectedThroughTheCollectorAllowsPersonalisedAds() {
        val compliance = Compliance.getInstance(activity)
        assertTrue(compliance is ComplianceImpl)
        hub.advertisingIdInfo = AdvertisingIdInfo("ad-id", false)
        // single() also asserts that exactly one environment listener was registered by
        // getInstance.
        hub.environmentListeners.single().onConfigChanged(hub.advertisingIdInfo)
        shadowOf(Looper.getMainLooper()).idle()
        // No consent has been collected yet, so a GDPR user is refused personalised ads even for
        // the listed vendor.
        assertFalse(compliance.getChecker().checkInterestBasedAds("AdMob").isAllowed)

        val consent = mutableListOf<String>()
        compliance.setup(activity, object : ConsentListener {
            override fun onConsentShown() { consent += "shown" }
            override fun onConsentRejected() { consent += "rejected" }
        })
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // single() fails if setup added no collector web app or more than one.
        val webView = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<WebView>().single()
        val webApp = shadowOf(webView).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
        // onShown comes before onResult, as from a real page. The result sets "advertising" to
        // true for the gdpr collector.
        webApp.onShown("""{"backgroundColor":"#FFFFFF","payload":"{}"}""")
        webApp.onResult("""{"id":"gdpr","payload":{"subjectPreferences":{"gdpr":{"preferences":{"advertising":true}}}}}""")
        shadowOf(Looper.getMainLooper()).idle()

        // Only onConsentShown fired. The rejection callback was never called.
        assertEquals(listOf("shown"), consent)
        assertEquals("GDPR", compliance.getConsentData().getSource())
        assertTrue(compliance.getChecker().checkInterestBasedAds("AdMob").isAllowed)
        assertFalse(compliance.getChecker().checkInterestBasedAds("OtherNetwork").isAllowed)
        assertTrue(hub.events.containsAll(listOf("collection-started", "collector-completed", "collection-completed")))

        // A new component forces the reloaded service to read the consent back from storage rather
        // than from memory.
        ComplianceAppComponent.instance = null
        val reloaded = Compliance.getInstance(activity)
        assertTrue(reloaded.getChecker().checkInterestBasedAds("AdMob").isAllowed)
    }

    // A minor finishes the consent flow at once, and collecting a collector the config does not
    // have ends at once too: no web app is shown, and listeners hear the preferences are loaded.
    @Test
    fun minorsAndRunsWithNothingPendingShowNoCollector() {
        val compliance = Compliance.getInstance(activity)
        val heard = mutableListOf<String>()
        hearLoaded(compliance, heard)
        // A birth year ten years back makes the user a minor, so setup finishes without showing a
        // collector and calls the listener synchronously.
        compliance.setMode(Calendar.getInstance().get(Calendar.YEAR) - 10)
        compliance.setup(activity, object : ConsentListener {
            override fun onConsentShown() { heard += "consent done" }
            override fun onConsentRejected() {}
        })
        assertEquals(listOf("consent done"), heard)

        compliance.collectPreferences(activity, "no-such-collector")
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue((0 until content.childCount).none { content.getChildAt(it) is WebView })
        // "loaded" comes only from the collect call for the unknown collector, after the consent
        // callback.
        assertEquals(listOf("consent done", "loaded"), heard)
    }

    // The preference settings (the engine's showCompliancePreferencesSettings) are offered once the
    // app is unprotected; one collector offered in the settings opens its own page, several open
    // the settings page that lists them.
    @Test
    fun preferenceSettingsOpenTheOneCollectorOrTheListOfThem() {
        // Resets the component and rewrites the config with the given collectors, none pending and
        // settings-only, then gets a new service. It returns either "not offered" or the URL
        // fragment the last WebView loaded. last() is used because earlier calls may leave their
        // web views in place.
        fun settingsPage(vararg collectors: String): String {
            ComplianceAppComponent.instance = null
            File(activity.filesDir, "complianceModuleJson.data").writeText(json.toJsonClass(
                ComplianceModuleConfig::class.java,
                ComplianceModuleConfig(collectors.map { SubjectPreferenceCollector(it, "2.1.14", "https://cdn.invalid/$it.zip", pending = false, settingsOnly = true) }, Regulations.GDPR),
            ))
            val compliance = Compliance.getInstance(activity)
            if (!compliance.isCollecting()) return "not offered"
            compliance.initialize(activity)
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val webView = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<WebView>().last()
            return Uri.parse(shadowOf(webView).lastLoadedUrl).fragment!!
        }

        // With no stored compliance mode the settings are not offered.
        assertEquals("not offered", settingsPage("gdpr"))
        // Stores the UNPROTECTED mode under the key the service reads, so the following calls are
        // offered the settings.
        SharedPreferencesDataProvider(activity).putString("O7ComplianceEvent_ComplianceMode", "UNPROTECTED")
        assertEquals("gdpr/", settingsPage("gdpr"))
        assertEquals("preference-settings/", settingsPage("gdpr", "ads"))
    }

    // A collector web app that does not show within the collection timeout is taken down, and the
    // run ends as failed: listeners hear the preferences are loaded, the consent listener nothing.
    @Test
    fun aCollectorNotShownInTimeEndsTheRun() {
        val compliance = Compliance.getInstance(activity)
        val heard = mutableListOf<String>()
        hearLoaded(compliance, heard)
        compliance.setup(activity, object : ConsentListener {
            override fun onConsentShown() { heard += "consent shown" }
            override fun onConsentRejected() {}
        })
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        fun webViews() = (0 until content.childCount).count { content.getChildAt(it) is WebView }
        assertEquals(1, webViews())

        // Advances the main looper's clock by 5 s. The collection timeout must be no longer than
        // this for the web app to be removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_000))
        assertEquals(0, webViews())
        // The consent listener was never called. Only the loaded callback fired.
        assertEquals(listOf("loaded"), heard)
    }

    /**
     * Records only onPreferencesLoaded, as "loaded". The other callbacks are ignored.
     */
    private fun hearLoaded(compliance: Compliance, heard: MutableList<String>) {
        compliance.registerCallback(object : PreferenceChangeListener {
            override fun onPreferencesCleared() {}
            override fun onPreferencesChanged(changedPreferences: List<EligibilityChangeType?>) {}
            override fun onPreferencesSaved() {}
            override fun onPreferencesLoaded() { heard += "loaded" }
        })
    }
}
