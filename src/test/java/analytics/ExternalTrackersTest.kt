package analytics

import analytics.event.AnalyticsEvent
import analytics.event.PurchaseEvent
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ServiceLocator
import app.compliance.data.ComplianceResult
import app.prefs.PreferenceChangeListener
import app.compliance.data.VendorInfo
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.core.config.Config
import configmodel.RefreshReason
import events.TrackedEvent
import android.os.Looper
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import modules.AnalyticsFactory
import modules.ExternalTrackersFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExternalTrackersTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val firebase get() = FirebaseAnalytics.getInstance(context)
    private var analyticsAllowed = false
    private var adsAllowed = false
    private val listeners = mutableListOf<PreferenceChangeListener>()
    private val refreshes = mutableListOf<Any?>()

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args) } as T

    private val checker = proxy(ComplianceChecker::class.java) { name, _ ->
        when (name) {
            "checkThirdPartyAnalytics" -> ComplianceResult(analyticsAllowed)
            "checkInterestBasedAds", "checkAdvertising" -> ComplianceResult(adsAllowed)
            "getVendorInfo" -> VendorInfo(mapOf("sharingFilter" to "partner-a, partner-b"))
            else -> throw UnsupportedOperationException(name)
        }
    }

    // The app's hub as the start sets it: compliance, config, environment, preferences, IO scope.
    private fun startHub() {
        val compliance = proxy(Compliance::class.java) { name, args ->
            when (name) {
                "getChecker" -> checker
                "registerCallback" -> { listeners += args!![0] as PreferenceChangeListener; Unit }
                else -> throw UnsupportedOperationException(name)
            }
        }
        val config = proxy(Config::class.java) { name, args ->
            if (name == "refresh") { refreshes += args!![0]; Unit } else throw UnsupportedOperationException(name)
        }
        val environmentInfo = proxy(app.ads.EnvironmentInfo::class.java) { name, _ ->
            if (name == "fetchConfig") null else throw UnsupportedOperationException(name)
        }
        ServiceLocator.instance = object : ServiceLocator() {
            override fun getCompliance() = compliance
            override fun getConfig() = config
            override fun getEnvironmentInfo() = environmentInfo
            override fun getIoScope() = CoroutineScope(Dispatchers.Unconfined)
            override fun getSharedPreferences() = context.getSharedPreferences("external-trackers", Context.MODE_PRIVATE)
            override fun getCommonQueryParams() = TODO()
            override fun getConnectivityObserver() = TODO()
            override fun getEnvironmentInfo2() = TODO()
            override fun getJsonParser() = TODO()
            override fun getPerformanceTracker() = TODO()
            override fun getSession() = TODO()
            override fun getDataStore() = TODO()
            override fun getPurchaseStore() = TODO()
            override fun getComputeDispatcher() = TODO()
            override fun getIoDispatcher() = TODO()
            override fun getMainDispatcher() = TODO()
            override fun getDefaultDispatcher() = TODO()
            override fun getAppScope() = CoroutineScope(Dispatchers.Unconfined)
            override fun getNetworkClient() = TODO()
        }
    }

    // As the start does: the external trackers from the services list, registered with the
    // first-party tracker on the hub that the graph's Analytics logs to.
    private fun graphAnalytics(): engine.Analytics {
        startHub()
        val hub = AnalyticsTrackerImpl(CoroutineScope(Dispatchers.Unconfined))
        hub.register({}, ExternalTrackersFactory { context }.get())
        shadowOf(Looper.getMainLooper()).idle()
        return AnalyticsFactory(Provider { hub }).get()
    }

    private val appsFlyer get() = AppsFlyerLib.getInstance()

    private fun logged() = synchronized(firebase.loggedEvents) {
        firebase.loggedEvents.map { (name, params) -> name to params?.keySet()?.associateWith { params.get(it) } }
    }

    private fun loggedOnAppsFlyer() = synchronized(appsFlyer.loggedEvents) { appsFlyer.loggedEvents.toList() }

    @Test
    fun eventLoggedThroughAnalyticsReachesTheExternalTrackersWithConsent() {
        analyticsAllowed = true
        val analytics = graphAnalytics()

        // As MainActivity.logExternalAnalyticsEvent logs the engine's event.
        analytics.logEvent(TrackedEvent.Custom(AnalyticsEventType.GAME, "level-up", mapOf("level" to 3), null))
        analytics.logEvent(PurchaseEvent("gold-pack", 1.99, "EUR"))

        assertEquals(
            listOf("level-up" to mapOf("level" to 3), "purchase" to mapOf("item_id" to "gold-pack", "value" to 1.99, "currency" to "EUR")),
            logged().takeLast(2),
        )
        // Ad use follows the ads check; analytics storage is always granted.
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, firebase.consent[FirebaseAnalytics.ConsentType.AD_STORAGE])
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, firebase.consent[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE])
        // A new app instance id asks for a new config once.
        assertEquals(listOf<Any?>(RefreshReason.AppInstanceIdChanged), refreshes)

        assertEquals(
            listOf("level-up" to mapOf("level" to 3), "purchase" to mapOf("content_id" to "gold-pack", "revenue" to 1.99, "currency" to "EUR")),
            loggedOnAppsFlyer().takeLast(2),
        )
        // Without tracking consent the user is anonymized and no advertising id is used.
        assertEquals(true, appsFlyer.anonymized)
        assertEquals(true, appsFlyer.advertisingIdentifiersDisabled)
        assertEquals(listOf("partner-a", "partner-b"), appsFlyer.sharingFilter)
    }

    @Test
    fun withoutConsentNothingGoesOutUntilConsentChanges() {
        val analytics = graphAnalytics()
        val before = logged().size
        val beforeOnAppsFlyer = loggedOnAppsFlyer().size

        analytics.logEvent(AnalyticsEvent("dropped", null))
        assertEquals(before, logged().size)
        assertEquals(beforeOnAppsFlyer, loggedOnAppsFlyer().size)

        analyticsAllowed = true
        adsAllowed = true
        listeners.forEach { it.onPreferencesChanged(emptyList()) }
        analytics.logEvent(AnalyticsEvent("after-consent", null))

        assertEquals(listOf("after-consent" to null), logged().drop(before))
        assertEquals(listOf("after-consent" to null), loggedOnAppsFlyer().drop(beforeOnAppsFlyer))
        assertEquals(false, appsFlyer.anonymized)
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, firebase.consent[FirebaseAnalytics.ConsentType.AD_STORAGE])
    }
}
