package analytics.external

import android.content.Context
import analytics.AnalyticsEvent
import analytics.AnalyticsEventType
import app.loading.Loader
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.compliance.data.EligibilityChangeType
import app.prefs.PreferenceChangeListener

/**
 * A base class for implementing external analytics trackers that respect the user's
 * compliance consent.
 */
abstract class AbstractExternalAnalyticsTracker : Loader<Context> {
    /**
     * These lateinit properties must be set before load; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    lateinit var compliance: Compliance

    lateinit var scope: CoroutineScope

    lateinit var defaultDispatcher: CoroutineDispatcher

    lateinit var videoCounter: VideoCounter

    // Ensures that only a single thread can modify the state (initialize or update) at a given time.
    val mutex = Mutex()

    var initialized: Boolean = false

    abstract val trackerId: ExternalTrackerId

    val listener =
        object : PreferenceChangeListener {
            override fun onPreferencesCleared() {}

            override fun onPreferencesSaved() {}

            override fun onPreferencesLoaded() {
                // Tracking not yet allowed means the SDK isn't initialized, so a loaded consent
                // config triggers an init attempt.
                if (!isTrackingAllowed()) {
                    tryInitTrackingSdk()
                }
            }

            override fun onPreferencesChanged(changedPreferences: List<EligibilityChangeType?>) {
                // New consent items either initialize the SDK or push the changed consent to an
                // already initialized one.
                if (!isTrackingAllowed()) {
                    tryInitTrackingSdk()
                } else {
                    // In this case, SDK is already initialized.
                    tryUpdateTrackingSdk()
                }
            }
        }

    abstract val trackedEvents: List<AnalyticsEventType>

    /**
     * The name of the external tracking SDK implemented by the tracker.
     */
    open val trackingSdkName: String?
        get() = null

    abstract suspend fun initSdk()

    abstract suspend fun updateSdk()

    abstract suspend fun trackEvent(event: AnalyticsEvent)

    abstract fun isTrackingAllowed(): Boolean

    /**
     * Sets up the tracker with the required Android [Context].
     */
    abstract fun configure(context: Context)

    /**
     * Whether tracker's initialization is allowed based on the user's present consent.
     */
    open suspend fun isInitializationAllowed(): Boolean =
        withContext(defaultDispatcher) {
            // The consent lookup runs on defaultDispatcher rather than on the calling thread.
            compliance.getChecker().checkThirdPartyAnalytics(trackerId.name).isAllowed
        }

    override fun load(arg: Context) {
        // configure runs before the listener is registered and before the first init attempt.
        configure(arg)
        compliance.registerCallback(listener)
        tryInitTrackingSdk()
    }

    /**
     * Tries to initialize external tracking SDK.
     * Has no impact if [isTrackingAllowed] already returns true or initialization is not allowed.
     */
    fun tryInitTrackingSdk() {
        scope.launch {
            // Ensures that only a single thread can modify the state (initialize or update) at a
            // given time.
            mutex.withLock {
                // This is rechecked inside the lock, so once initSdk makes tracking allowed,
                // queued attempts from load and the listener skip it.
                if (!isTrackingAllowed()) {
                    if (isInitializationAllowed()) {
                        initSdk()
                    }
                }
            }
        }
    }

    /**
     * Tries to update external tracking SDK with the present consent config.
     */
    private fun tryUpdateTrackingSdk() {
        scope.launch {
            // Ensures that only a single thread can modify the state (initialize or update) at a
            // given time.
            mutex.withLock {
                updateSdk()
            }
        }
    }

    /**
     * Calls [trackEvent] if tracking is allowed and the event's type is one of [trackedEvents].
     */
    fun logEvent(event: AnalyticsEvent) {
        // Events arriving before tracking is allowed are dropped, not buffered.
        if (isTrackingAllowed() && event.type in trackedEvents) {
            scope.launch {
                // Ensures that only a single thread can modify the state (initialize or
                // update) at a given time.
                mutex.withLock {
                    trackEvent(event)
                }
            }
        }
    }
}
