/*
 * Forwards analytics events to the AppsFlyer SDK, but starts the SDK only when the compliance
 * checker allows third-party analytics. load assigns the dependencies, registers a preference
 * listener with compliance and launches initAppsFlyer on the app scope; later preference callbacks
 * either retry initialization or reapply tracking settings. setTracking turns compliance decisions
 * on interest-based ads, advertising and the vendor sharing filter into SDK settings. initMutex
 * serializes SDK start-up, and trackingMutex serializes settings updates with event logging.
 * initDeferred completes when the SDK first reports conversion data, and updateTracking waits on
 * it.
 */
package analytics.appsflyer

import android.content.Context
import app.ServiceLocator
import app.ads.EnvironmentInfo
import analytics.event.AdImpressionEvent2
import analytics.event.AnalyticsEvent
import analytics.event.PurchaseEvent
import app.compliance.data.EligibilityChangeType
import app.init.LoggerHolder
import app.prefs.PreferenceChangeListener
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.MarkerFactory

class AppsFlyerExternalEventTracker
    : ExternalAnalyticsTracker
{
    // Assigned in load, like the other lateinit fields; any listener callback or logEvent that
    // runs before load throws UninitializedPropertyAccessException.
    lateinit var context: Context
    lateinit var compliance: Compliance
    lateinit var environmentInfo: EnvironmentInfo

    override val trackerId = ExternalTrackerId.AppsFlyer

    // Stays null until initAppsFlyer starts the SDK with compliance approval, and is reset to null
    // if start-up throws; while null, setTracking returns early and logEvent drops events.
    private var appsFlyerLib: AppsFlyerLib? = null
    internal lateinit var scope: CoroutineScope
    private var loggingEnabled = false
    // Shared by updateTracking and logEvent, so a logEvent launched while updateTracking is still
    // waiting on initDeferred also waits.
    private val trackingMutex = Mutex()
    // Guards the check-and-set of appsFlyerLib, so concurrent launches from load and
    // onPreferencesLoaded cannot start the SDK twice.
    private val initMutex = Mutex()

    // Either conversion callback completes it; later complete calls return false and change
    // nothing, so await returns at once after the first report.
    private val initDeferred = CompletableDeferred<Unit>()

    private val isOutfit7App by lazy { context.applicationInfo.packageName.startsWith("com.ixtenix") }

    private val conversionListener = object : AppsFlyerConversionListener
    {

        override fun onConversionDataSuccess(conversionData: Map<String, Any?>)
        {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Analytics"), "$trackerId ConversionListener:OnConversionDataSuccess -> $conversionData")
            initDeferred.complete(Unit)
        }

        override fun onConversionDataFail(errorMessage: String)
        {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Analytics"), "$trackerId ConversionListener:OnConversionDataFail -> $errorMessage")
            initDeferred.complete(Unit)
        }

        override fun onAppOpenAttribution(attributionData: Map<String, String?>)
        {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Analytics"), "$trackerId ConversionListener:OnAppOpenAttribution -> $attributionData")
        }

        override fun onAttributionFailure(errorMessage: String)
        {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Analytics"), "$trackerId ConversionListener:OnAttributionFailure -> $errorMessage")
        }
    }

    private val preferenceListener = object : PreferenceChangeListener
    {
        override fun onPreferencesChanged(changedPreferences: List<EligibilityChangeType?>)
        {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Analytics"), "$trackerId PreferenceListener:OnPreferencesChanged")
            // A change may now permit a start that was refused earlier, so initialization is
            // retried; a running SDK only gets its settings reapplied.
            if (appsFlyerLib == null)
            {
                scope.launch { initAppsFlyer() }
            }
            else
            {
                scope.launch { updateTracking() }
            }
        }

        override fun onPreferencesSaved()
        {
        }

        override fun onPreferencesLoaded()
        {
            // Retries start-up; if the SDK is already running, initAppsFlyer only reapplies the
            // tracking settings.
            scope.launch { initAppsFlyer() }
        }

        override fun onPreferencesCleared()
        {
        }
    }


    private suspend fun initAppsFlyer() = initMutex.withLock {
        // An instance that is already running only gets its tracking settings applied again.
        if (appsFlyerLib != null)
        {
            setTracking()
            return@withLock
        }
        // Initialize only when compliance allows it
        appsFlyerLib = if (isInitializationAllowed())
        {
            // The require check runs before the try, so a missing key throws
            // IllegalArgumentException out of initAppsFlyer instead of being logged by the catch
            // below.
            val afDevKey = context.getMetaData<String>("com.appsflyer.api.key")
            require(afDevKey != null) {
                "Missing AppsFlyer development key in manifest!"
            }

            try
            {
                AppsFlyerLib.getInstance().apply {
                    // The listener is registered before start, so the SDK already has it when it
                    // begins reporting conversion data.
                    registerConversionListener(context, conversionListener)
                    start(context, afDevKey)
                }.also {
                    // setTracking reads the field, so the new instance is set first.
                    appsFlyerLib = it
                    setTracking()
                }
            }
            catch (error: Throwable)
            {
                // Any throwable from the SDK calls or from setTracking ends here, and returning
                // null clears appsFlyerLib, which was already set in the also block; a later
                // preference callback can then retry.
                LoggerHolder.logger.error(
                    MarkerFactory.getMarker("Analytics"),
                    "Failed to initialize AppsFlyer plugin ⚠\n". plus(error.stackTraceToString())
                )
                null
            }
        }
        else
        {
            null
        }
    }

    private suspend fun isInitializationAllowed(): Boolean
    {
        // Each compliance helper fetches the environment config again before asking the checker.
        environmentInfo.fetchConfig()
        return compliance.getChecker().checkThirdPartyAnalytics(trackerId.name).isAllowed
    }


    private suspend fun updateTracking()
    {
        trackingMutex.withLock {
            // Wait until AppsFlyer reported conversion data before applying tracking settings
            initDeferred.await()
            setTracking()
        }
    }

    private suspend fun isTrackingAllowed(): Boolean
    {
        environmentInfo.fetchConfig()
        return compliance.getChecker().checkInterestBasedAds(trackerId.name).isAllowed
    }

    private suspend fun canCollectAaid(): Boolean
    {
        environmentInfo.fetchConfig()
        return compliance.getChecker().checkAdvertising(null).isAllowed
    }

    // Reads the comma-separated "sharingFilter" entry from the AppsFlyer vendor info and trims
    // each part, so "p1, p2" becomes ["p1", "p2"]; a missing entry gives an empty array.
    private fun getSharingFilter(): Array<String>
    {
        return compliance.getChecker().getVendorInfo("AppsFlyer").infoMap["sharingFilter"].let {
            it?.split(",")?.map { s -> s.trim() }
        }?.toTypedArray() ?: emptyArray()
    }

    private suspend fun setTracking()
    {
        // Does nothing before the SDK has started, so it is safe to call from the preference
        // callbacks at any time.
        val lib = appsFlyerLib ?: return
        // The user is anonymized whenever interest-based ads are not allowed for this tracker.
        val anonymizeUser = !isTrackingAllowed()
        val canCollectAaid = canCollectAaid()
        val sharingFilter = getSharingFilter()
        LoggerHolder.logger.debug(MarkerFactory.getMarker("Analytics"), "$trackerId set Anonymized User: $anonymizeUser, Sharing Filter: ${sharingFilter.joinToString()}")
        lib.anonymizeUser(anonymizeUser)
        lib.setCustomerUserId("")
        // Advertising identifiers are disabled whenever the advertising check fails.
        lib.setDisableAdvertisingIdentifiers(!canCollectAaid)
        // The spread operator passes the array as varargs; an empty array passes no partner names.
        lib.setSharingFilterForPartners(*sharingFilter)
    }

    // The interface's default implementation is named explicitly.
    override fun getFirebaseAppInstanceId() = super<ExternalAnalyticsTracker>.getFirebaseAppInstanceId()

    /**
     * Converts purchase and ad impression events to AppsFlyer's standard events.
     */
    override fun logEvent(externalAnalyticsEvent: AnalyticsEvent)
    {
        // Logging runs asynchronously on the app scope, so logEvent returns before the event
        // reaches the SDK.
        scope.launch {
            trackingMutex.withLock {
                // Backfill specifics for AF's standard purchase or ad events based on event type.
                val event = when (externalAnalyticsEvent)
                {
                    is PurchaseEvent ->
                    {
                        // Use standard event
                        AnalyticsEvent(
                                AFInAppEventType.PURCHASE,
                                mapOf(
                                        AFInAppEventParameterName.CONTENT_ID to externalAnalyticsEvent.itemId,
                                        AFInAppEventParameterName.REVENUE to externalAnalyticsEvent.value,
                                        AFInAppEventParameterName.CURRENCY to externalAnalyticsEvent.currency,
                                )
                        )
                    }
                    is AdImpressionEvent2 ->
                    {
                        // Use standard event
                        AnalyticsEvent(
                                AFInAppEventType.AD_VIEW,
                                mapOf(
                                        AFInAppEventParameterName.REVENUE to externalAnalyticsEvent.value,
                                        AFInAppEventParameterName.CURRENCY to externalAnalyticsEvent.currency,
                                )
                        )
                    }
                    else -> externalAnalyticsEvent
                }

                // While the SDK is not running, the event is dropped here and is not buffered for
                // later.
                appsFlyerLib?.let { lib ->

                    lib.logEvent(context, event.name, event.params)
                    LoggerHolder.logger.debug(
                        MarkerFactory.getMarker("Analytics"),
                        """
                $trackerId Event logged on AppsFlyer ✅
                    event name is "${event.name}" and
                         "${event.params}"
                        """.trimIndent()
                    )
                }
            }
        }
    }

    // Must run before any other member is used, because it assigns every lateinit field.
    override fun load(arg: Context)
    {
        // Dependencies come from the app's hub (the app graph); the argument is the app context.
        val component = ServiceLocator.instance
        context = arg
        compliance = component.getCompliance()
        environmentInfo = component.getEnvironmentInfo()
        scope = component.getAppScope()
        loggingEnabled = arg.resources.getBoolean(R.bool.felis_third_party_analytics_logging)

        // Registered after all fields are set, since the listener's callbacks use scope and
        // compliance.
        compliance.registerCallback(preferenceListener)

        // The first start-up attempt runs here; if compliance refuses it, later preference
        // callbacks retry.
        scope.launch {
            initAppsFlyer()
        }
    }

}
