/*
 * Forwards analytics events to Firebase Analytics and keeps Firebase consent and the stored app
 * instance id in step with compliance state. configure must run first, filling context,
 * compliance, dispatchers, config and the repository from the shared component. initSdk then
 * creates the FirebaseAnalytics instance and calls updateSdk. Until that instance exists, tracking
 * is reported as not allowed and trackEvent drops events. updateSdk sets consent, enables
 * collection, awaits the instance id and stores it, notifying config when the id changed.
 */
package app.firebase

import analytics.AnalyticsEvent
import analytics.AnalyticsEventType
import analytics.external.AbstractExternalAnalyticsTracker
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import app.async.TaskContinuationListener
import app.component.FelisComponent
import app.component.FelisComponentImpl
import app.config.ConfigEventReason
import app.inject.ProviderUtils
import app.preconditions.Checks
import app.providers.ComponentValueProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.felis.core.config.Config
import java.util.EnumMap
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class FirebaseExternalEventTracker : AbstractExternalAnalyticsTracker() {
    lateinit var config: Config

    lateinit var firebaseRepository: FirebaseRepository

    override val trackerId: ExternalTrackerId
        get() = ExternalTrackerId.Firebase

    /**
     * Reports the app instance id last stored by the repository, or null if none is stored.
     */
    override val trackingSdkName: String?
        get() = firebaseRepository.appInstanceId

    override val trackedEvents: List<AnalyticsEventType>
        get() = supportedEventTypes

    /**
     * Stays null until initSdk runs, and each use goes through a null check, so earlier events and
     * updates are skipped.
     */
    private var analytics: FirebaseAnalytics? = null

    override suspend fun initSdk() {
        analytics = FirebaseAnalytics.getInstance(context)

        updateSdk()
    }

    override val isTrackingAllowed: Boolean
        get() = analytics != null

    // Injects the tracker's dependencies from the component
    override fun configure(arg: Context) {
        // The cast to FelisComponentImpl throws if the component is another implementation, and
        // each Checks.checkNotNull guards a dependency before it is assigned.
        val component = FelisComponent.getInstance()
        val sharedPreferencesProvider = ComponentValueProvider(component, 1)
        val repositoryProvider = ProviderUtils.cached(FirebaseRepositoryFactory(sharedPreferencesProvider))
        val componentImpl = component as FelisComponentImpl

        this.context = componentImpl.context
        val compliance = component.compliance
        Checks.checkNotNull(compliance)
        this.compliance = compliance
        scope = component.networkDispatcher
        val dispatcher = component.ioScope
        Checks.checkNotNull(dispatcher)
        defaultDispatcher = dispatcher
        val counter = componentImpl.adProvidersFactory.get()
        Checks.checkNotNull(counter)
        videoCounter = counter
        val config = component.config
        Checks.checkNotNull(config)
        this.config = config
        firebaseRepository = repositoryProvider.get() as FirebaseRepository
    }

    override suspend fun trackEvent(event: AnalyticsEvent) {
        val eventName: String
        val eventParams: Bundle?

        when (event) {
            is AnalyticsEvent.PurchaseSuccessEvent -> {
                // Unverified purchases get their own name, which keeps them apart from the
                // standard "purchase" event that PurchaseVerifiedEvent sends.
                eventName = "purchase_NOT_VERIFIED"
                eventParams = bundleOf(
                    Pair("item_id", event.productId),
                    Pair("value", event.price),
                    Pair("currency", event.currency)
                )
            }
            is AnalyticsEvent.PurchaseVerifiedEvent -> {
                eventName = "purchase" // FirebaseAnalytics.Event.PURCHASE
                eventParams = bundleOf(
                    Pair("item_id", event.productId),
                    Pair("value", event.price),
                    Pair("currency", event.currency)
                )
            }
            is AnalyticsEvent.AdRevenueEvent -> {
                // Ad revenue uses the ad_impression name with value, currency and ad unit name,
                // and sends no item id.
                eventName = "ad_impression"
                eventParams = bundleOf(
                    Pair("value", event.price),
                    Pair("currency", event.currency),
                    Pair("ad_unit_name", event.adUnitName)
                )
            }
            else -> {
                // Other events keep their own name, and each param pair becomes a Bundle entry;
                // null params send no bundle.
                eventName = event.name
                eventParams = event.params?.let { params ->
                    bundleOf(*params.toList().toTypedArray())
                }
            }
        }

        analytics?.let { firebaseAnalytics ->
            firebaseAnalytics.logEvent(eventName, eventParams)
        }
    }

    override suspend fun updateSdk() {
        analytics?.apply {
            // Consent is granted when the parental gate exists and parental mode is active, or
            // when the compliance lookup keyed by this tracker's name yields true; the check runs
            // on defaultDispatcher.
            val consent = withContext(defaultDispatcher) {
                hasParentalGate && isParentalModeActive || compliance.e().b(trackerId.name).a
            }

            val status = if (consent) {
                FirebaseAnalytics.ConsentStatus.GRANTED
            } else {
                FirebaseAnalytics.ConsentStatus.DENIED
            }

            // Analytics storage is always granted, ad-related consent follows the tracking decision
            val consentMap = EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(
                FirebaseAnalytics.ConsentType::class.java
            )
            consentMap[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE] = FirebaseAnalytics.ConsentStatus.GRANTED
            consentMap[FirebaseAnalytics.ConsentType.AD_STORAGE] = status
            consentMap[FirebaseAnalytics.ConsentType.AD_USER_DATA] = status
            consentMap[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION] = status
            setConsent(consentMap)

            setAnalyticsCollectionEnabled(true)

            val appInstanceIdTask = appInstanceId
            // Suspends until the appInstanceId task completes and the listener built from the
            // continuation resumes it.
            val instanceId = suspendCancellableCoroutine<String> { cont ->
                appInstanceIdTask.addOnCompleteListener(TaskContinuationListener(cont))
            }

            // replaceAppInstanceId stores the new id and returns the previous one, so a mismatch
            // means a change. For example, a stored null and a fetched id "abc" give null !=
            // "abc", which passes FirebaseIdChanged to config; an identical id sends nothing.
            if (firebaseRepository.replaceAppInstanceId(instanceId) != instanceId) {
                config.e(ConfigEventReason.FirebaseIdChanged)
            }
        }
    }

    /**
     * Only these types are reported as tracked, although trackEvent also has a generic branch for
     * any other event it is given.
     */
    private val supportedEventTypes = listOf(
        AnalyticsEventType.GAME,
        AnalyticsEventType.REWARDED_VIDEO_IMPRESSION,
        AnalyticsEventType.PURCHASE_SUCCESS,
        AnalyticsEventType.PURCHASE_VERIFIED,
        AnalyticsEventType.AD_REVENUE,
    )

}
