/*
 * Connects the app's external-analytics interface to Firebase Analytics, gated by compliance
 * checks. load takes its dependencies from the service locator, registers for consent-preference
 * callbacks and queues initialization on the IO scope. Every step that touches Firebase runs in a
 * coroutine under one shared mutex, so initialization, consent updates, event logging and the
 * app-instance-id comparison never overlap. The Firebase instance is created only once the
 * third-party analytics check passes, and each consent update ends by fetching the app instance id
 * for TaskCompleteListener to compare.
 */
package analytics.firebase

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.felis.core.config.Config
import app.ServiceLocator
import app.ads.EnvironmentInfo
import app.compliance.data.EligibilityChangeType
import app.init.LoggerHolder
import app.prefs.PreferenceChangeListener
import dagger.internal.DoubleCheck
import preferences.SharedPreferencesProvider
import analytics.event.AdImpressionEvent2
import analytics.event.AnalyticsEvent
import analytics.event.PurchaseEvent
import configmodel.RefreshReason
import org.slf4j.MarkerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.EnumMap

/**
 * FirebaseExternalEventTracker implements ExternalAnalyticsTracker interface and provides access to
 * Firebase Analytics service
 */
class FirebaseExternalEventTracker : ExternalAnalyticsTracker {

    /**
     * Shared with TaskCompleteListener. A Mutex is not reentrant, so code holding it must launch
     * new coroutines rather than lock it again directly.
     */
    internal val mutex: Mutex = Mutex()
    override val trackerId: ExternalTrackerId = ExternalTrackerId.Firebase

    private lateinit var compliance : Compliance
    private lateinit var context: Context
    private lateinit var environmentInfo: EnvironmentInfo
    /**
     * Internal so TaskCompleteListener can launch on the same scope and read the repository.
     */
    internal lateinit var scope: CoroutineScope
    internal lateinit var repository: TrackerRepository
    private lateinit var config: Config
    /**
     * Stays null until the third-party analytics check passes; the shown code never resets it to
     * null.
     */
    private var firebaseAnalytics : FirebaseAnalytics? = null

    /**
     * Registered with compliance in load; consent changes arrive here and either retry
     * initialization or re-apply consent.
     */
    private val preferenceListener = object : PreferenceChangeListener {
        override fun onPreferencesCleared() {
        }

        override fun onPreferencesLoaded() {
            initFirebaseAnalytics()
        }

        override fun onPreferencesSaved() {
        }

        // Before initialization, a retry is enough because initFirebaseAnalytics also calls
        // updateTracking; afterwards only the consent settings need refreshing.
        override fun onPreferencesChanged(changedPreferences: List<EligibilityChangeType?>) {
            if (firebaseAnalytics == null) {
                initFirebaseAnalytics()
            } else {
                updateTracking()
            }
        }
    }

    override fun getTrackerName(): String {
        return repository.getTrackerName()
    }

    // The app instance id the repository stored (getTrackerName), null until one is known.
    override fun getFirebaseAppInstanceId(): String? = repository.getTrackerName().ifEmpty { null }

    override fun logEvent(externalAnalyticsEvent: AnalyticsEvent) {
        scope.launch {
            mutex.withLock {
                // Purchase and ad impression events are rewritten as Firebase's standard events
                // with fixed parameter names; any other event is logged unchanged.
                val analyticsEvent = if (externalAnalyticsEvent is PurchaseEvent) {
                    AnalyticsEvent(
                        FirebaseAnalytics.Event.PURCHASE,
                        mapOf(
                            "item_id" to externalAnalyticsEvent.itemId,
                            "value" to externalAnalyticsEvent.value,
                            "currency" to externalAnalyticsEvent.currency
                        )
                    )
                } else if (externalAnalyticsEvent is AdImpressionEvent2) {
                    AnalyticsEvent(
                        FirebaseAnalytics.Event.AD_IMPRESSION, mapOf(
                            "value" to externalAnalyticsEvent.value,
                            "currency" to externalAnalyticsEvent.currency,
                            "ad_unit_name" to externalAnalyticsEvent.adUnitName
                        )
                    )
                } else {
                    externalAnalyticsEvent
                }

                // The params map becomes an array of pairs for bundleOf; null params give a null
                // bundle, which logEvent accepts.
                val paramsBundle = analyticsEvent.params?.toList()?.toTypedArray()?.let {
                    bundleOf(*it)
                }

                // Before initialization the event is dropped, not queued, so events logged early
                // are lost.
                firebaseAnalytics?.let {
                    it.logEvent(analyticsEvent.name, paramsBundle)
                    LoggerHolder.logger.debug(MarkerFactory.getMarker("Analytics"), "{}: logEvent: name: {}, params: {}", trackerId, analyticsEvent.name, paramsBundle.toString())
                }
            }
        }
    }

    /**
     * Must run before any other member, since the lateinit fields it sets are read everywhere else
     * and would throw if accessed first.
     */
    override fun load(arg: Context) {
        val component = ServiceLocator.instance
        // DoubleCheck memoizes the factory's result; here get() is called only once anyway.
        val repositoryProvider = DoubleCheck.provider<TrackerRepository>(
            SharedPrefsFactory(
                SharedPreferencesProvider(component)
            )
        )
        this.context = arg
        this.compliance = component.getCompliance()
        this.config = component.getConfig()
        this.environmentInfo = component.getEnvironmentInfo()
        this.scope = component.getIoScope()
        this.repository = repositoryProvider.get()
        // The callback is registered only after every field is set, because its handlers use
        // scope, compliance and context.
        this.compliance.registerCallback(preferenceListener)
        initFirebaseAnalytics()
    }

    private fun initFirebaseAnalytics() {
        scope.launch {
            mutex.withLock {
                if (firebaseAnalytics == null) {
                    if (isInitializationAllowed()) {
                        LoggerHolder.logger.debug(
                            MarkerFactory.getMarker("Analytics"),
                            "{}: initializing",
                            trackerId.toString()
                        )
                        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                    }
                }
                // Launches a separate coroutine that waits for this lock to be released, so
                // calling it while holding the mutex does not deadlock. It runs even when
                // initialization was refused and then returns early.
                updateTracking()
            }
        }
    }

    /**
     * Fetches config before asking the checker, so the decision uses the freshest configuration.
     */
    private suspend fun isInitializationAllowed(): Boolean {
        environmentInfo.fetchConfig()
        return compliance.getChecker().checkThirdPartyAnalytics(trackerId.name).isAllowed
    }

    private suspend fun isTrackingAllowed(): Boolean {
        environmentInfo.fetchConfig()
        return compliance.getChecker().checkInterestBasedAds(trackerId.name).isAllowed
    }

    /**
     * Called by TaskCompleteListener with the repository's value first. For example, "a" and "b"
     * trigger a refresh with reason AppInstanceIdChanged, while "a" and "a" only log.
     */
    internal fun refreshConfig(oldValue: String, newValue: String) {
        if (newValue != oldValue) {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Analytics"), "{}: refreshing config", trackerId.toString())
            config.refresh(RefreshReason.AppInstanceIdChanged)
        } else {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Analytics"), "{}: config not refreshed", trackerId.toString())
        }
    }

    private fun updateTracking() {
        scope.launch {
            mutex.withLock {
                // A local copy of the mutable property, so the null check holds for the rest of
                // the block.
                val analytics = firebaseAnalytics

                if (analytics == null) {
                    return@withLock
                }

                // Both checks are re-run on every update, so consent withdrawn after
                // initialization still leads to DENIED and to collection being disabled.
                val analyticsGranted = isInitializationAllowed()
                val analyticsStatus = if (analyticsGranted) {
                    FirebaseAnalytics.ConsentStatus.GRANTED
                } else {
                    FirebaseAnalytics.ConsentStatus.DENIED
                }
                val consentGranted = isTrackingAllowed()
                val consentStatus = if (consentGranted) {
                    FirebaseAnalytics.ConsentStatus.GRANTED
                } else {
                    FirebaseAnalytics.ConsentStatus.DENIED
                }

                val consentSettings =
                    EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(
                        FirebaseAnalytics.ConsentType::class.java
                    )
                // Analytics storage follows the third-party analytics check; the three ad-related
                // types follow the tracking check.
                consentSettings[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE] =
                    analyticsStatus
                consentSettings[FirebaseAnalytics.ConsentType.AD_STORAGE] = consentStatus
                consentSettings[FirebaseAnalytics.ConsentType.AD_USER_DATA] = consentStatus
                consentSettings[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION] = consentStatus

                analytics.setConsent(consentSettings)
                LoggerHolder.logger.debug(
                    MarkerFactory.getMarker("Analytics"), "{}: updating consent status: {}",
                    trackerId.toString(),
                    consentSettings.toString()
                )

                // Collection follows the third-party analytics check; the consent settings above
                // are what limit ad use.
                analytics.setAnalyticsCollectionEnabled(analyticsGranted)
                // The listener runs later, outside this lock, and takes the mutex again in its own
                // coroutine before comparing ids.
                analytics.appInstanceId.addOnCompleteListener(TaskCompleteListener(this@FirebaseExternalEventTracker))
            }
        }
    }
}
