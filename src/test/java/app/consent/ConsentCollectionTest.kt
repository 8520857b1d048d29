/*
 * Drives PreferenceCollectorController against a real WebRenderer and ComplianceWebHostImpl in a
 * Robolectric activity, with fakes for everything else. The store keeps module config and payload
 * in the test's fields, so saved values can be asserted directly. Analytics event ids collect in
 * events, and listener and callback calls collect in calls. webApp() starts a run and returns the
 * JavaScript bridge the web view exposes. A test then answers or closes through that bridge and
 * idles the main looper, since both the host and the controller's scope post to Dispatchers.Main.
 */
package app.consent

import android.app.Activity
import android.net.Uri
import android.os.Looper
import app.ads.ConsentSize
import app.ads.DeviceInfo2
import app.ads.EnvironmentInfo
import app.compliance.update.UpdateEvent
import app.data.ComplianceStore
import app.data.MoshiJsonSerializer
import app.ixbenia.factory.ComplianceWebAppInterface
import app.ixbenia.factory.ComplianceWebHostImpl
import app.ixbenia.factory.WebRenderer
import app.prefs.ConsentListener
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.checker.evaluator.Evaluator
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.DoubleCheck
import engine.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

// A preference collection run: each pending collector whose evaluators pass is opened in the
// compliance web app; the answer the web app gives is reported and stored, the collector is no
// longer pending, and the run ends unprotected with the consent listener told. A web app closed
// without an answer leaves the run incomplete and the collector pending.
@RunWith(RobolectricTestRunner::class)
class ConsentCollectionTest {
    /**
     * Builds a proxy of interface T where every method returns answer applied to the method's
     * name, ignoring the call's arguments.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val preferences = SharedPreferencesDataProvider(activity)
    /**
     * Every device query answers 14.
     */
    private val device = answering<DeviceInfo2> { "14" }
    /**
     * Environment methods not listed answer u1.
     */
    private val environment = answering<EnvironmentInfo> {
        when (it) {
            "getDeviceInfo" -> device
            "getConsent" -> ConsentSize.PORTRAIT
            "getInternalStoragePath" -> activity.filesDir.path
            "getSessionId" -> null
            else -> "u1"
        }
    }
    /**
     * KotlinJsonAdapterFactory lets this Moshi map Kotlin classes by reflection, without generated
     * adapters.
     */
    private val serializer = MoshiJsonSerializer(DoubleCheck.lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() })
    private val events = mutableListOf<String>()
    private val calls = mutableListOf<String>()

    /**
     * Only the ads collector has an evaluator; the gdpr one has none.
     */
    private var moduleConfig = ComplianceModuleConfig(
        listOf(
            SubjectPreferenceCollector("gdpr", "2.1.14", "https://cdn.invalid/gdpr.zip"),
            SubjectPreferenceCollector("ads", "2.1.14", "https://cdn.invalid/ads.zip", evaluators = listOf(EvaluatorInfo("tcfPurpose"))),
        )
    )
    /**
     * Starts empty, and savePayload replaces it with whatever the controller stores.
     */
    private var payload = PreferenceCollectorPayload()
    private val store = object : ComplianceStore {
        override fun getModuleConfig() = moduleConfig
        override suspend fun saveModuleConfig(moduleConfig: ComplianceModuleConfig) { this@ConsentCollectionTest.moduleConfig = moduleConfig }
        override fun getPayload() = payload
        override suspend fun savePayload(payload: PreferenceCollectorPayload) { this@ConsentCollectionTest.payload = payload }
        override suspend fun saveVendorList(vendorList: GlobalVendorList) {}
        override fun getVendorList() = GlobalVendorList()
        override fun getNonIabVendors() = emptyList<NonIabVendor>()
        override fun getTag() = "module-tag"
    }
    /**
     * The host runs on Dispatchers.Main, whose work waits on Robolectric's main looper until a
     * test idles it.
     */
    private val host = ComplianceWebHostImpl(environment, Dispatchers.Main)
    private val renderer = WebRenderer(host, serializer).apply {
        // The renderer holds the activity only weakly, while the test's own activity field keeps
        // it alive.
        activityReference = WeakReference(activity)
        consentListener = object : ConsentListener {
            override fun onConsentShown() { calls += "consent" }
            override fun onConsentRejected() { calls += "rejected" }
        }
    }
    private val controller = PreferenceCollectorController(
        preferences,
        object : Analytics {
            override fun report(event: UpdateEvent) {}
            override fun logEvent(event: LogEvent) { events += event.eventId }
        },
        store,
        object : CollectionListener {
            override fun onStarted() { calls += "started" }
            override fun onFinished() { calls += "finished" }
        },
        object : PreferenceCollectorCallback { override fun onCollectionFinished() { calls += "settings closed" } },
        object : EvaluatorFactory() {
            // Every evaluator returns false, so the ads collector is skipped and stays pending,
            // while gdpr, which has no evaluators, is opened.
            override fun provideEvaluator(evaluatorName: String, sharedPreferencesDataProvider: SharedPreferencesDataProvider) =
                object : Evaluator { override fun evaluate(evaluatorInfo: EvaluatorInfo) = false }
        },
        serializer,
        environment,
        CoroutineScope(Dispatchers.Main),
    )

    private fun webApp(): ComplianceWebAppInterface {
        // The incomplete marker is already set once the run starts, before any answer arrives.
        controller.collectPreferences(renderer, "all")
        assertEquals("INCOMPLETE_COLLECTION", preferences.incompleteReason)
        val webView = host.webView!!
        // No remote bundle flag is set in these preferences, so the bundled asset url with the
        // gdpr fragment is expected.
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("/assets/o7compliance/index.html" to "gdpr/", url.path to url.fragment)
        // The bridge is looked up on the shadow web view under the name complianceBridge.
        return shadowOf(webView).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
    }

    @Test
    fun theAnswerIsStoredAndTheRunEndsUnprotected() {
        val webApp = webApp()
        webApp.onShown("""{"backgroundColor":"#FFFFFF","payload":"{}"}""")
        // The result nests the subject's answers under
        // payload.subjectPreferences.gdpr.preferences.
        webApp.onResult("""{"id":"gdpr","payload":{"subjectPreferences":{"gdpr":{"preferences":{"advertising":true}}}}}""")
        // Runs the work that the bridge calls posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, payload.subjectPreferences!!.getValue("gdpr").preferences!!["advertising"])
        // Pending flags follow the collector order: gdpr was answered, and ads was skipped.
        assertEquals(listOf(false, true), moduleConfig.collectors!!.map { it.pending })
        assertEquals(ComplianceMode.UNPROTECTED, preferences.complianceMode)
        assertNull(preferences.incompleteReason)
        assertEquals(listOf("collection-started", "collector-started", "collector-completed", "collection-completed"), events)
        // On success the settings-closed callback is not called, and the host drops its web view.
        assertEquals(listOf("started", "consent", "finished"), calls)
        assertNull(host.webView)
    }

    @Test
    fun aWebAppClosedWithoutAnAnswerLeavesTheRunIncomplete() {
        // Closes the web app without any onResult call.
        webApp().closeWebApp(false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("collection-started", "collector-started", "collector-failed", "collection-interrupted"), events)
        // Only the settings-closed callback fires, so the collection listener hears neither a
        // start nor a finish.
        assertEquals(listOf("settings closed"), calls)
        assertEquals("INCOMPLETE_COLLECTION", preferences.incompleteReason)
        // Both collectors stay pending, and the incomplete marker stays set.
        assertEquals(listOf(true, true), moduleConfig.collectors!!.map { it.pending })
        assertNull(host.webView)
    }
}
