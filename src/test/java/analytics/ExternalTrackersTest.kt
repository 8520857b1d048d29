package analytics

import analytics.appsflyer.AppsFlyerExternalEventTracker
import analytics.event.AnalyticsEvent
import analytics.event.PurchaseEvent
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.data.MoshiJsonSerializer
import app.ixbenia.factory.ComplianceWebAppInterface
import app.prefs.ConsentListener
import app.provider.ComplianceAppComponent
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.Regulations
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.persistence.model.ThirdPartyVendor
import com.ixtenix.felis.core.FelisInitProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.DoubleCheck
import events.TrackedEvent
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The external trackers the start registers (FelisInitProvider) send the app's events to
// Firebase and AppsFlyer once the user consents to third-party analytics through the compliance
// collector; without that consent nothing goes out.
@RunWith(RobolectricTestRunner::class)
class ExternalTrackersTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val firebase get() = FirebaseAnalytics.getInstance(app)
    private val appsFlyer get() = AppsFlyerLib.getInstance()

    private fun logged() = synchronized(firebase.loggedEvents) {
        firebase.loggedEvents.map { (name, params) -> name to params?.keySet()?.associateWith { params.get(it) } }
    }

    private fun loggedOnAppsFlyer() = synchronized(appsFlyer.loggedEvents) { appsFlyer.loggedEvents.toList() }

    // The compliance config an earlier run stored: GDPR, third-party analytics for both trackers
    // with the "analytics" preference; then the host's start.
    @Before
    fun start() {
        val json = MoshiJsonSerializer(DoubleCheck.lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() })
        val config = ComplianceModuleConfig(
            collectors = listOf(SubjectPreferenceCollector("gdpr", "2.1.14", "https://cdn.invalid/gdpr.zip")),
            regulations = Regulations.GDPR,
            checks = listOf(ComplianceCheck("THIRD_PARTY_ANALYTICS", preferences = listOf("analytics"),
                vendorList = listOf(ThirdPartyVendor("Firebase"), ThirdPartyVendor("AppsFlyer")))),
        )
        File(app.filesDir, "complianceModuleJson.data").writeText(json.toJsonClass(ComplianceModuleConfig::class.java, config))
        ComplianceAppComponent.instance = null
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
    }

    @After
    fun stop() {
        AppComponent.instance = null
        ComplianceAppComponent.instance = null
    }

    // The user consents to analytics in the consent collector the engine's activity shows.
    private fun consentThroughTheCollector() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppComponent.get().getCompliance().setup(activity, object : ConsentListener {
            override fun onConsentShown() {}
            override fun onConsentRejected() {}
        })
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val webView = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<WebView>().single()
        val webApp = shadowOf(webView).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
        webApp.onShown("""{"backgroundColor":"#FFFFFF","payload":"{}"}""")
        webApp.onResult("""{"id":"gdpr","payload":{"subjectPreferences":{"gdpr":{"preferences":{"analytics":true}}}}}""")
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The trackers work on their own coroutines: wait until [done] or the deadline.
    private fun await(millis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    // Each tracker starts its SDK on its own coroutine once the consent reaches it, and drops the
    // events that come before: the user plays on once both are up (Firebase's app instance id known).
    private fun awaitTrackersStarted() {
        val trackers = (AppComponent.get().consentStatusProvider.get() as AnalyticsTrackerImpl).externalTrackers
        val appsFlyerTracker = trackers.filterIsInstance<AppsFlyerExternalEventTracker>().single()
        val appsFlyerSdk = AppsFlyerExternalEventTracker::class.java.getDeclaredField("appsFlyerLib").apply { isAccessible = true }
        await { AppComponent.get().getDataStore().getAnalyticsId() != null && appsFlyerSdk.get(appsFlyerTracker) != null }
    }

    private fun awaitLogged(firebaseBefore: Int, appsFlyerBefore: Int, count: Int, millis: Long = 10_000) =
        await(millis) { logged().size >= firebaseBefore + count && loggedOnAppsFlyer().size >= appsFlyerBefore + count }

    @Test
    fun eventLoggedThroughTheAppsAnalyticsReachesTheExternalTrackersOnceTheUserConsents() {
        val before = logged().size
        val beforeOnAppsFlyer = loggedOnAppsFlyer().size
        consentThroughTheCollector()
        awaitTrackersStarted()

        // As MainActivity.logExternalAnalyticsEvent logs the engine's event, and a purchase.
        val analytics = AppComponent.get().getDataStore()
        analytics.logEvent(TrackedEvent.Custom(AnalyticsEventType.GAME, "level-up", mapOf("level" to 3), null))
        analytics.logEvent(PurchaseEvent("gold-pack", 1.99, "EUR"))
        awaitLogged(before, beforeOnAppsFlyer, 2)

        // Each event goes out on its own coroutine, so in either order.
        assertEquals(
            setOf("level-up" to mapOf("level" to 3), "purchase" to mapOf("item_id" to "gold-pack", "value" to 1.99, "currency" to "EUR")),
            logged().drop(before).toSet(),
        )
        assertEquals(
            setOf("level-up" to mapOf("level" to 3), "purchase" to mapOf("content_id" to "gold-pack", "revenue" to 1.99, "currency" to "EUR")),
            loggedOnAppsFlyer().drop(beforeOnAppsFlyer).toSet(),
        )
        // No consent to interest-based ads: ad use is denied, analytics storage granted; the user
        // is anonymized on AppsFlyer and no advertising id is used.
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, firebase.consent[FirebaseAnalytics.ConsentType.AD_STORAGE])
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, firebase.consent[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE])
        assertEquals(true, appsFlyer.anonymized)
        assertEquals(true, appsFlyer.advertisingIdentifiersDisabled)
        // Firebase's app instance id is the app's analytics id (sent with the config request).
        assertEquals(firebase.appInstanceId.result, analytics.getAnalyticsId())
    }

    @Test
    fun beforeTheUserConsentsNothingGoesOut() {
        val before = logged().size
        val beforeOnAppsFlyer = loggedOnAppsFlyer().size
        val analytics = AppComponent.get().getDataStore()

        analytics.logEvent(AnalyticsEvent("dropped", null))
        awaitLogged(before, beforeOnAppsFlyer, 1, millis = 500)
        assertEquals(before, logged().size)
        assertEquals(beforeOnAppsFlyer, loggedOnAppsFlyer().size)

        consentThroughTheCollector()
        awaitTrackersStarted()
        analytics.logEvent(AnalyticsEvent("after-consent", null))
        awaitLogged(before, beforeOnAppsFlyer, 1)

        assertEquals(listOf("after-consent" to null), logged().drop(before))
        assertEquals(listOf("after-consent" to null), loggedOnAppsFlyer().drop(beforeOnAppsFlyer))
    }

    // A new session of the graph's session (the engine's activity starts tracking it) is
    // told to the external trackers too, as "new_session".
    @Test
    fun aNewSessionReachesTheExternalTrackers() {
        val before = logged().size
        val beforeOnAppsFlyer = loggedOnAppsFlyer().size
        consentThroughTheCollector()
        awaitTrackersStarted()

        AppComponent.get().getSession().startTracking()
        await { logged().drop(before).any { it.first == "new_session" } && loggedOnAppsFlyer().drop(beforeOnAppsFlyer).any { it.first == "new_session" } }

        assertEquals(listOf("new_session"), logged().drop(before).map { it.first }.filter { it == "new_session" })
        assertEquals(listOf("new_session"), loggedOnAppsFlyer().drop(beforeOnAppsFlyer).map { it.first }.filter { it == "new_session" })
    }
}
