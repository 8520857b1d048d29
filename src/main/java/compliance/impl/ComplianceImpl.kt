/*
 * Coordinates consent preference collection and consent state updates, and reports their outcomes
 * to ConsentEventHandler listeners. collectPreferences snapshots the pre-collection preferences
 * and consent value in preferenceStateController, builds a CollectionRequest and hands it to
 * preferenceCollectorController, which answers through onPreferencesCollected or
 * onPreferenceSettingsClosed. updateState waits until the process lifecycle is started, then runs
 * stateUpdater; when that reports no change, onStateUpdated is called directly. The flags
 * collectingPreferences, preferenceSettingsOpen and paused are plain fields changed on the main
 * thread, and they gate both state updates and "collection ready" notifications. Lifecycle
 * callbacks refresh the advertising id after a pause and re-announce readiness on resume.
 */
package compliance.impl

import android.app.Activity
import dorroVex.AdSupplierFactory
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import app.advertising.AdvertisingIdInfo
import app.advertising.AdvertisingIdInfoManager
import app.content.ContentProgressAdapter
import app.state.IabDataVisibilityUpdater
import app.state.StateListener
import app.state.StateUpdater
import app.compliance.di.ComplianceComponent
import com.a11.compliance.api.Compliance
import com.a11.compliance.api.ComplianceChecker
import com.a11.compliance.api.data.ConsentData
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.checker.CheckerFactory
import compliance.collection.CollectionRequest
import compliance.core.Logger
import compliance.core.ensureMainThread
import compliance.core.forEachSnapshot
import compliance.persistence.JsonParser
import compliance.preferences.CollectionTracker
import compliance.preferences.PreferenceCollectorController
import compliance.preferences.PreferenceCollectorListener
import compliance.preferences.PreferenceStateController
import compliance.preferences.PreferenceStateListener
import consent.settings.ConsentEventHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import subjectinfo.SubjectContext
import subjectinfo.SubjectInfoField
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

internal class ComplianceImpl : Compliance,
    StateListener, PreferenceCollectorListener, PreferenceStateListener, AdvertisingIdInfoManager.Listener, DefaultLifecycleObserver {
    /**
     * All dependencies are lateinit, so they must be injected before any callback or API method
     * runs; otherwise the first access throws UninitializedPropertyAccessException.
     */
    @Inject internal lateinit var scope: CoroutineScope
    @Inject internal lateinit var defaultDispatcher: CoroutineDispatcher
    @Inject lateinit var dataCollector: JsonParser
    @Inject lateinit var sharedPreferenceDataProvider: SharedPreferencesDataProvider
    @Inject lateinit var checkerFactory: CheckerFactory
    @Inject internal lateinit var preferenceCollectorController: PreferenceCollectorController
    @Inject lateinit var collectionTracker: CollectionTracker
    @Inject lateinit var iabDataVisibilityUpdater: IabDataVisibilityUpdater
    @Inject lateinit var stateUpdater: StateUpdater
    @Inject lateinit var preferences: ConsentData
    @Inject lateinit var advertisingIdInfoManager: AdvertisingIdInfoManager
    @Inject internal lateinit var processLifecycle: Lifecycle
    @Inject internal lateinit var complianceAppComponent: ComplianceComponent
    @Inject lateinit var complianceSettingsRepository: ComplianceSettingsRepository
    @Inject internal lateinit var preferenceStateController: PreferenceStateController

    /**
     * Handlers are iterated through forEachSnapshot, or copied under a lock on this list, so each
     * notification pass works on a fixed set of handlers.
     */
    private val listeners = ArrayList<ConsentEventHandler>()
    /**
     * Starts true. It becomes false when readiness is announced and true again when handlers get
     * onError.
     */
    private val isCollectionPending: AtomicBoolean = AtomicBoolean(true)
    /**
     * Computed once. The counter value is shifted into the upper bits, leaving the low 16 bits
     * zero; for example, a value of 3 gives 3 shl 16 = 196608.
     */
    private val collectionRequestCode: Int by lazy {
        AdSupplierFactory.instance.incrementAndGet().shl(16)
    }

    /**
     * The most recent request, which is cancelled before a replacement is created.
     */
    private var currentCollection: CollectionRequest? = null

    // preference collection/settings
    private var preferenceSettingsOpen = false
    /**
     * True from hand-off until onPreferencesCollected. While set, updateState skips its update,
     * repeat collection calls return early, and onStateUpdated does not announce readiness.
     */
    private var collectingPreferences = false
    /**
     * Lets onResume refresh the advertising id only after an actual pause, not on the first
     * resume.
     */
    private var paused = false
    /**
     * Each updateState cancels the previous job, so only the newest context is applied once the
     * app is in the foreground.
     */
    private var stateUpdateJob: Job? = null
    private var initialized = false
    override fun getConsentData(): ConsentData {
        return preferences
    }

    // Compliance

    override fun collectPreferences(activity: Activity, preferenceCollectorId: String) {
        collectPreferencesInternal(activity, preferenceCollectorId, null)
    }

    /**
     * collectPreferencesInternal resets this flag to false when a collection starts.
     */
    override fun markStateChanged() {
        preferenceStateController.stateChanged = true
    }

    /**
     * A new checker is built from the factory on every read.
     */
    override val checker: ComplianceChecker
        get() = checkerFactory.create()

    /**
     * Used to end a collection: each handler gets onError, and the pending flag is set back to
     * true.
     */
    private fun notifyPreferencesCollected(handlers: List<ConsentEventHandler>) {
        handlers.forEachSnapshot {
            isCollectionPending.set(true)
            it.onError()
        }
    }

    // State

    override fun onStateUpdated() {
        if (Logger.enabled) {
            Logger.fileLogger.log("onStateUpdated")
        }

        // The flags read below are unsynchronized fields, so this method is confined to the main
        // thread.
        ensureMainThread()

        iabDataVisibilityUpdater.update()

        // Persisted synchronously, so the "state collected" marker is stored before any handler
        // reacts to onFinished.
        sharedPreferenceDataProvider.saveValueBlocking(true, "O7Compliance_HasStateBeenCollected")

        listeners.forEachSnapshot {
            it.onFinished()
        }

        // A null result means there are no changed preferences to report.
        preferenceStateController.changedPreferences()
            ?.let { changedPreferences ->
                val listenersSnapshot = synchronized(listeners) { ArrayList(listeners) }
                listenersSnapshot.forEach {
                    it.onItemsLoaded(changedPreferences)
                }
            }

        // Readiness is announced only when no collection is running, settings are closed, and the
        // controller allows collection.
        if (!collectingPreferences && !preferenceSettingsOpen && preferenceCollectorController.canCollect()) {
            if (Logger.enabled) {
                Logger.fileLogger.log("onStateUpdated - on collection ready")
            }
            notifyListenersCollectionReady(listeners)
        }
    }

    override fun onAdvertisingIdInfoRefreshed(advertisingIdInfo: AdvertisingIdInfo?) {
        scope.launch {
            // The cached flag is read off the caller's dispatcher. When nothing is stored it
            // counts as true, matching the null-info case below.
            val cachedLimitAdTrackingEnabled: Boolean = withContext(defaultDispatcher) {
                sharedPreferenceDataProvider.getBoolean2("O7Compliance_CachedLimitAdTrackingEnabled", defaultValue = true)
            }
            // Without advertising id info, ad tracking counts as limited.
            val limitAdTrackingEnabled: Boolean = advertisingIdInfo?.isLimitAdTrackingEnabled ?: true

            // Example: the cache is empty (reads true) and the refresh reports false. The values
            // differ, so false is stored and handlers hear that SYSTEM_CONSENT_ENABLED_VALUE
            // changed. A null refresh on an empty cache gives true == true, so nothing happens.
            if (limitAdTrackingEnabled != cachedLimitAdTrackingEnabled) {
                sharedPreferenceDataProvider.saveValueBlocking(
                    value = limitAdTrackingEnabled,
                    key = "O7Compliance_CachedLimitAdTrackingEnabled",
                )

                listeners.notifyPreferencesChanged(listOf(SubjectInfoField.SYSTEM_CONSENT_ENABLED_VALUE))
            }
        }
    }

    // Preference Collection

    override fun onPreferencesCollected() {
        if (Logger.enabled) {
            Logger.fileLogger.log(msg = "onPreferencesCollected")
        }

        ensureMainThread()

        // Both flags are cleared first, so later updateState jobs and readiness checks are no
        // longer blocked.
        collectingPreferences = false
        preferenceSettingsOpen = false

        iabDataVisibilityUpdater.update()

        preferenceStateController.changedPreferences()?.let {
            val listenersSnapshot = synchronized(listeners) { ArrayList(listeners) }
            listenersSnapshot.forEach { listener ->
                listener.onItemsLoaded(it)
            }
        }

        // Handlers learn that collection ended only after the changed-preference lists have been
        // delivered.
        notifyPreferencesCollected(listeners)
    }

    override fun onPreferenceSettingsClosed() {
        if (Logger.enabled) Logger.fileLogger.log("onPreferenceSettingsClosed")
        // Closing settings reports onError to handlers and marks collection as pending again.
        preferenceSettingsOpen = false
        listeners.forEachSnapshot {
            isCollectionPending.set(true)
            it.onError()
        }
    }

    private fun collectPreferencesInternal(activity: Activity, preferenceCollectorId: String, callback: ContentProgressAdapter?) {
        if (Logger.enabled) Logger.fileLogger.log("collectPreferences")

        ensureMainThread()

        // Cache the state from before the collection so changes can be detected afterwards.
        ensureMainThread()
        // The cache is filled only when empty, so repeated calls keep the earliest snapshot to
        // compare against after collection.
        if (preferenceStateController.cachedPreferences == null) {
            preferenceStateController.cachedPreferences = preferenceStateController.preferencesProvider.getPreferences()
        }
        if (preferenceStateController.cachedConsentValue == null) {
            preferenceStateController.cachedConsentValue = preferenceStateController.settingsProvider.getSettings().consent.value
        }
        preferenceStateController.stateChanged = false

        // When collection is not possible, the request completes at once through
        // onPreferencesCollected, which clears the flags and notifies handlers.
        if (!preferenceCollectorController.canCollect()) {
            if (Logger.enabled) Logger.fileLogger.log("collectPreferencesInternal - Can't collect, returning...")
            onPreferencesCollected()
            return
        }

        // A second request while one is running is ignored. The snapshot and the stateChanged
        // reset above still happen.
        if (collectingPreferences) {
            if (Logger.enabled) Logger.fileLogger.log("collectPreferencesInternal - Already collecting")
            return
        }

        collectingPreferences = true

        // A stored PREFERENCE_SETTINGS initiator is cleared from storage and passed on as null.
        // Any other stored value is passed through, and a missing one gives null.
        val preferenceCollectionInitiator: Initiator? = sharedPreferenceDataProvider.getString2(
            "O7ComplianceEvent_PreferenceCollectionInitiator",
        )?.let { storedValue ->
            val initiator = Initiator.valueOf(storedValue)
            if (initiator == Initiator.PREFERENCE_SETTINGS) {
                sharedPreferenceDataProvider.setPreferenceCollectionInitiator(null)
                null
            } else {
                initiator
            }
        }

        currentCollection?.cancel()
        val request: CollectionRequest = run {
            val sessionManager = complianceAppComponent
            val result = sessionManager.createConfig()
            // The weak reference keeps the pending request from holding the Activity alive.
            result.activityRef = WeakReference(activity)
            result.timing.requestCode = collectionRequestCode
            // The public collectPreferences passes null, so it keeps whatever callback
            // createConfig supplied.
            if (callback != null) {
                result.callback = callback
            }
            result
        }
        preferenceCollectorController.collectPreferences(
            request,
            preferenceCollectorId,
            preferenceCollectionInitiator,
        )
        // Recorded after hand-off, so the next collection can cancel this one.
        this.currentCollection = request
    }

    // Activity Lifecycle

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {
        if (Logger.enabled) Logger.fileLogger.log(msg = "onPause")

        paused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        if (Logger.enabled) Logger.fileLogger.log(msg = "onResume")

        ensureMainThread()

        if (paused) {
            advertisingIdInfoManager.refreshAdvertisingId()
        }
        paused = false

        iabDataVisibilityUpdater.update()

        // The canCollect check runs on defaultDispatcher inside isCollectionReady. Handlers are
        // then notified from the scope's own context.
        scope.launch {
            if (isCollectionReady()) {
                if (Logger.enabled) {
                    Logger.fileLogger.log("onResume - on collection ready")
                }
                notifyListenersCollectionReady(listeners)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    /**
     * Marks collection as no longer pending and sends each handler onFinished.
     */
    private fun notifyListenersCollectionReady(handlers: List<ConsentEventHandler>) {
        handlers.forEachSnapshot {
            isCollectionPending.set(false)
            it.onFinished()
        }
    }

    /**
     * Sends the same changed-field list to every handler in a snapshot of this list.
     */
    private fun List<ConsentEventHandler>.notifyPreferencesChanged(
        changedPreferences: List<SubjectInfoField>,
    ) = this.forEachSnapshot {
        it.onItemsLoaded(
            changedPreferences = changedPreferences,
        )
    }

    private suspend fun isCollectionReady(): Boolean {
        return withContext(defaultDispatcher) {
            preferenceCollectorController.canCollect()
        }
    }

    /**
     * Returns at once if the lifecycle is already at least STARTED. Otherwise withStarted suspends
     * until that state is reached.
     */
    private suspend fun waitForForegroundState() {
        if (processLifecycle.currentState >= Lifecycle.State.STARTED) return
        processLifecycle.withStarted {
            // Gate until Lifecycle is on the foreground.
        }
    }

    fun updateState(context: SubjectContext) {
        stateUpdateJob?.cancel()
        if (Logger.enabled) {
            Logger.fileLogger.log("updateState: '$context'")
        }
        // The id is stored immediately, even if the job below is later cancelled.
        context.publisherProvidedId?.let { publisherProvidedId ->
            complianceSettingsRepository.setPublisherProvidedId(publisherProvidedId)
        }

        stateUpdateJob = scope.launch(Dispatchers.Main) {
            waitForForegroundState()
            // Cleared only after the foreground wait, so a newer updateState can still cancel this
            // job while it waits.
            stateUpdateJob = null
            // During a collection this context is dropped and not retried here.
            if (collectingPreferences) {
                if (Logger.enabled) {
                    Logger.fileLogger.log("updateState - in the middle of preference collection")
                }
                return@launch
            }
            // A false result means no changes. onStateUpdated is called directly, so handlers
            // still receive onFinished and a readiness check.
            if (!stateUpdater.update(context = context)) {
                if (Logger.enabled) {
                    Logger.fileLogger.log("updateState - no changes")
                }
                onStateUpdated()
            }
        }
    }
}
