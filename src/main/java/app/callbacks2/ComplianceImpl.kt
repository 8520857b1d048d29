/*
 * Runs consent collection for the app through a web renderer. load builds every collaborator from
 * a shared app component. After that, main-thread calls such as initialize, setup and
 * startPreferenceCollection open a collection, and the collector callbacks close it. Two flags,
 * collecting and settingsCollecting, stop a second collection or settings page from starting while
 * one is open; onFinished, onCollectionFinished and clear reset them. Registered
 * PreferenceChangeListeners hear of loads, saves, eligibility changes and readiness through
 * forEachSnapshot. load must run first: most members are lateinit, and reading one earlier throws
 * UninitializedPropertyAccessException.
 */
package app.callbacks2

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Looper
import app.ads.EnvironmentInfo
import advertising.AdvertisingIdInfo
import app.compliance.data.EligibilityChangeType
import app.compliance.data.SubjectContext
import app.compliance4.ComplianceCheckerProvider
import app.consent.BundleUrlBuilder
import app.consent.CollectionListener
import app.consent.EligibilityChangeDetector
import app.consent.PreferenceCollectionController
import app.consent.PreferenceCollectorCallback
import app.consent.PreferenceCollectorController
import app.data.JsonSerializer
import app.ixbenia.factory.RendererController
import app.ixbenia.factory.WebRenderer
import app.init.LoggerHolder
import app.prefs.ConsentListener
import app.prefs.PreferenceChangeListener
import app.provider.ComplianceAppComponent
import app.provider.ComplianceAppComponentImpl
import app.util2.forEachSnapshot
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import app.ServiceLocator
import app.compliance.factory.StateUpdater
import app.compliance5.ComplianceSubjectProvider
import com.ixtenix.compliance.api.data.ConsentData
import com.ixtenix.compliance.core.collector.Initiator
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import compliance.state.IabDataVisibilityUpdater
import compliance.state.UpdateStateController
import compliance.state.UpdateStateListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The class is also its own update-state, collection, collector and environment listener: load
 * passes this three times into ComplianceAppComponentImpl and registers it with the environment
 * info, so those callbacks return to this same instance.
 */
class ComplianceImpl : Compliance, UpdateStateListener, CollectionListener, PreferenceCollectorCallback, EnvironmentInfo.EnvironmentListener {
    lateinit var preferences: ComplianceSubjectProvider

    lateinit var checkerFactory: ComplianceCheckerProvider

    internal lateinit var scope: CoroutineScope

    internal lateinit var defaultDispatcher: CoroutineDispatcher

    lateinit var stateUpdater: UpdateStateController

    lateinit var preferenceCollectorController: PreferenceCollectorController

    internal lateinit var preferenceSettingsController: PreferenceCollectionController

    lateinit var sharedPreferenceDataProvider: SharedPreferencesDataProvider

    internal lateinit var iabDataVisibilityUpdater: IabDataVisibilityUpdater

    lateinit var preferenceDataStore: JsonSerializer

    internal lateinit var complianceAppComponent: ComplianceAppComponent
    internal lateinit var preferenceStateController: EligibilityChangeDetector

    /**
     * Changed only by registerCallback and unregisterCallback on the main thread. Duplicates are
     * allowed, so a listener added twice is notified twice, and remove drops just its first entry.
     */
    val listeners: MutableList<PreferenceChangeListener> = ArrayList()

    /**
     * The renderer shown most recently. Its cleanup runs before initialize or
     * startPreferenceCollection creates a replacement; nothing here clears it when a collection
     * ends.
     */
    var activeRenderer: RendererController? = null

    /**
     * True while the settings page opened by initialize is up; onCollectionFinished and onFinished
     * set it back to false.
     */
    var settingsCollecting = false
    /** The completion of the settings page open now, run once it is saved or closed. */
    private var settingsCompletion: (() -> Unit)? = null
    /**
     * True while a collection started by startPreferenceCollection runs; onFinished and clear
     * reset it.
     */
    var collecting = false

    /**
     * Starts true; isReady reports its current value.
     */
    var ready = AtomicBoolean(true)

    /**
     * Handed to every renderer's collection timer in startPreferenceCollection; the lazy block
     * yields the constant on first read.
     */
    private val collectionTimeout: Int by lazy { 5000 }

    override fun isReady(): Boolean = ready.get()

    /**
     * Returns the provider object itself as the ConsentData, not a snapshot of it.
     */
    override fun getConsentData(): ConsentData = preferences

    /**
     * Creates the process-wide component with the application context only when none exists. A
     * later load, even from another instance, reuses it together with the listeners that were
     * passed when it was created.
     */
    override fun load(context: Context) {
        FelisErrorReporting.reportBreadcrumb(MarkerFactory.getMarker("Compliance").name, "load start")

        val felisCoreComponent = ServiceLocator.instance
        if (ComplianceAppComponent.instance == null) {
            ComplianceAppComponent.instance = ComplianceAppComponentImpl(context.applicationContext, felisCoreComponent, this, this, this)
        }
        // Reads the shared instance back rather than using the new object, so a component set
        // earlier wins.
        complianceAppComponent = ComplianceAppComponent.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")

        // Every provider below lives on ComplianceAppComponentImpl; any other component
        // implementation fails here with ClassCastException.
        val component = complianceAppComponent as ComplianceAppComponentImpl
        scope = component.scopeProvider.get()
        // A null dispatcher throws NullPointerException with this message instead of leaving the
        // lateinit field set to null.
        defaultDispatcher = Objects.requireNonNull(
            component.felisCoreComponent.getDefaultDispatcher(),
            "Cannot return null from a non-@Nullable component method"
        )
        preferenceDataStore = component.jsonSerializerProvider.get()
        sharedPreferenceDataProvider = component.sharedPreferenceDataProviderProvider.get()
        checkerFactory = component.checkerFactoryProvider.get()
        preferenceCollectorController = component.preferenceCollectorController()
        // Built from separate provider lookups. This controller drives the settings page in
        // initialize and answers isEligible for isCollecting.
        preferenceSettingsController = PreferenceCollectionController(
            component.sharedPreferenceDataProviderProvider.get(),
            component.complianceStoreProvider.get(),
            component.preferenceCollectorController(),
            component.checkerFactoryProvider.get(),
            component.preferenceSettingsListener,
            component.felisCoreComponent.getEnvironmentInfo(),
            component.jsonSerializerProvider.get()
        )
        iabDataVisibilityUpdater = IabDataVisibilityUpdater(
            component.felisCoreComponent.getEnvironmentInfo(),
            component.checkerFactoryProvider.get(),
            component.sharedPreferenceDataProviderProvider.get()
        )

        val updaterScope = component.scopeProvider.get()
        val updateStateListener = component.updateStateListener
        val updaterPreferenceDataProvider = component.sharedPreferenceDataProviderProvider.get()
        val complianceStore = component.complianceStoreProvider.get()
        val config = Objects.requireNonNull(
            component.felisCoreComponent.getDataStore(),
            "Cannot return null from a non-@Nullable component method"
        )
        // Exactly three steps are added, so only the last branch below runs. Because a HashSet is
        // used, equal steps collapse into one, and iteration follows hashing rather than the order
        // they were added.
        val stateUpdateSteps = ArrayList<StateUpdater>(3)
        stateUpdateSteps.add(Objects.requireNonNull(component.firstStateUpdateStepProvider.get(), "Set contributions cannot be null"))
        stateUpdateSteps.add(Objects.requireNonNull(component.secondStateUpdateStepProvider.get(), "Set contributions cannot be null"))
        stateUpdateSteps.add(Objects.requireNonNull(component.thirdStateUpdateStepProvider.get(), "Set contributions cannot be null"))
        val stateUpdateStepSet: Set<StateUpdater> = if (stateUpdateSteps.isEmpty()) {
            Collections.emptySet()
        } else if (stateUpdateSteps.size == 1) {
            Collections.singleton(stateUpdateSteps[0])
        } else {
            Collections.unmodifiableSet(HashSet(stateUpdateSteps))
        }
        // The controller receives its own scope lookup and the component's update-state listener;
        // its results come back through onUpdateComplete.
        stateUpdater = UpdateStateController(
            updaterScope,
            updateStateListener,
            updaterPreferenceDataProvider,
            complianceStore,
            config,
            stateUpdateStepSet
        )

        preferences = component.preferencesProvider.get()
        // Must come after preferences and checkerFactory are set, because the detector reads both
        // when startPreferenceCollection fills its caches.
        preferenceStateController = EligibilityChangeDetector(preferences, checkerFactory)

        (complianceAppComponent as ComplianceAppComponentImpl).felisCoreComponent.getEnvironmentInfo().addListener(this)

        // Reached only if no lookup above threw, so a missing end breadcrumb marks a failed load.
        FelisErrorReporting.reportBreadcrumb(MarkerFactory.getMarker("Compliance").name, "load end")
    }

    // onPreferencesCleared is the listeners' collection-ready callback: the engine binding sends
    // _OnCompliancePreferenceCollectionReady from it.
    private fun notifyCollectionReady(listenerList: List<PreferenceChangeListener>) {
        listenerList.forEachSnapshot { it.onPreferencesCleared() }
    }

    /**
     * Opens the preference settings page. The main-thread check throws IllegalStateException;
     * before API 23 Looper.isCurrentThread is not available, so the threads are compared directly.
     */
    override fun initialize(activity: Activity) {
        LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        check(
            if (Build.VERSION.SDK_INT >= 23) Looper.getMainLooper().isCurrentThread
            else Thread.currentThread() == Looper.getMainLooper().thread
        ) { "Must be called on main thread" }
        LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        // When the settings are not eligible, or a page is already open, the call does nothing.
        // showConsentPreferencesAlertDialog uses the resulting flag to decide whether to keep its
        // callback.
        if (!preferenceSettingsController.isEligible()) {
            LoggerHolder.logger
            MarkerFactory.getMarker("Compliance")
        } else if (settingsCollecting) {
            LoggerHolder.logger
            MarkerFactory.getMarker("Compliance")
        } else {
            // Set before any renderer work, so a second initialize while this page is up returns
            // at the branch above.
            settingsCollecting = true

            activeRenderer?.cleanup()

            val newRendererController = complianceAppComponent.provideRendererController()
            // Assumes the component provides WebRenderer; any other type throws
            // ClassCastException.
            val rendererImpl = newRendererController as WebRenderer
            // Held weakly, so the renderer does not keep a finished activity alive.
            rendererImpl.activityReference = WeakReference(activity)

            val settingsController = preferenceSettingsController
            settingsController.rendererController = newRendererController

            // Exactly one eligible collector is collected directly; an empty list or two or more
            // go to the combined page. For example, a single collector with id x becomes
            // collectPreferences(renderer, x, PREFERENCE_SETTINGS, true).
            val preferenceExpiredList = settingsController.getEligibleCollectors()
            if (preferenceExpiredList.size == 1) {
                // A single collector is shown directly
                val collectorId = preferenceExpiredList.first().id
                LoggerHolder.logger
                MarkerFactory.getMarker("Compliance")
                // The stored initiator is read back by startPreferenceCollection, which discards a
                // PREFERENCE_SETTINGS value before a regular collection.
                settingsController.sharedPreferencesDataProvider.setPreferenceCollectionInitiator("PREFERENCE_SETTINGS")
                settingsController.preferenceCollectorController.collectPreferences(
                    newRendererController, collectorId, Initiator.PREFERENCE_SETTINGS, true
                )
            } else {
                // Several collectors are shown together in the preference settings
                val newPayload = settingsController.persistenceDataController.getPayload()
                // The stored payload is copied with only subjectPreferenceCollectors replaced by
                // the eligible list; all its other fields are kept.
                val collectorData = PreferenceCollectorData(
                    "preference-settings",
                    newPayload.copy(subjectPreferenceCollectors = preferenceExpiredList)
                )
                val serializedData = settingsController.jsonParser.toJsonClass(PreferenceCollectorData::class.java, collectorData)
                val preferenceSettingsUrl = BundleUrlBuilder(
                    "preference-settings",
                    initiator = Initiator.PREFERENCE_SETTINGS,
                    environmentInfo = settingsController.environmentInfo,
                    sharedPreferencesDataProvider = settingsController.sharedPreferencesDataProvider
                ).url

                LoggerHolder.logger
                MarkerFactory.getMarker("Compliance")
                LoggerHolder.logger
                MarkerFactory.getMarker("Compliance")

                // The page receives the built URL, the serialized collector data and the settings
                // controller.
                rendererImpl.load(preferenceSettingsUrl, serializedData, settingsController, true)
            }

            // Recorded only after the page is started, so the next initialize or collection cleans
            // it up.
            activeRenderer = newRendererController
        }
    }

    override fun showConsentPreferencesAlertDialog(activity: Activity, onComplete: () -> Unit) {
        // onComplete is kept only if settingsCollecting is true afterwards. If the settings are
        // not eligible it never runs. If a page was already open, it replaces that page's pending
        // completion.
        initialize(activity)
        if (settingsCollecting) settingsCompletion = onComplete
    }

    override fun setup(activity: Activity, listener: ConsentListener) {
        // Minor users never see a collector and finish at once. The listener is the start's
        // ConsentCallback (app/ads/init/LorneTiaImpl), whose onConsentShown resumes the start.
        if (sharedPreferenceDataProvider.isMinorUser) {
            listener.onConsentShown()
            return
        }

        // The id all is passed as the collector id for the start-up collection.
        startPreferenceCollection(activity, "all", listener)
    }

    /**
     * Starts one consent collection for the given collector id. listener, when given, becomes the
     * renderer's consent listener.
     */
    fun startPreferenceCollection(activity: Activity, expiredCollectorId: String, listener: ConsentListener?) {
        LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        check(
            if (Build.VERSION.SDK_INT >= 23) Looper.getMainLooper().isCurrentThread
            else Thread.currentThread() == Looper.getMainLooper().thread
        ) { "Must be called on main thread" }
        check(
            if (Build.VERSION.SDK_INT >= 23) Looper.getMainLooper().isCurrentThread
            else Thread.currentThread() == Looper.getMainLooper().thread
        ) { "Must be called on main thread" }

        // Cache the current preferences and checker state if not cached yet
        val stateController = preferenceStateController
        // Filled only when empty, so the state from before the first collection survives repeated
        // calls. collectedOnce is reset here and set again by onStarted.
        if (stateController.cachedPreferences == null) {
            stateController.cachedPreferences = stateController.preferences.getSnapshot()
        }
        if (stateController.cachedCheckerState == null) {
            stateController.cachedCheckerState = stateController.checkerFactory.getChecker().getState().value
        }
        stateController.collectedOnce = false

        // When nothing can be collected, onFinished runs at once, so listeners still get
        // onPreferencesLoaded and a pending completion runs. The listener argument is not called
        // on this path.
        if (!preferenceCollectorController.canCollect()) {
            LoggerHolder.logger
            MarkerFactory.getMarker("Compliance")
            onFinished()
        } else if (collecting) {
            LoggerHolder.logger
            MarkerFactory.getMarker("Compliance")
        } else {
            collecting = true

            val storedInitiatorString = sharedPreferenceDataProvider
                .getSharedPreferences("O7ComplianceEvent_PreferenceCollectionInitiator")
                .getString("O7ComplianceEvent_PreferenceCollectionInitiator", null)
            var storedInitiator: Initiator? = null
            if (storedInitiatorString != null) {
                // Initiator.valueOf throws IllegalArgumentException if the stored string matches
                // no constant.
                storedInitiator = Initiator.valueOf(storedInitiatorString)
                if (storedInitiator == Initiator.PREFERENCE_SETTINGS) {
                    // A stored preference settings initiator is dropped and a regular collection starts instead
                    sharedPreferenceDataProvider.setPreferenceCollectionInitiator(null)
                    storedInitiator = null
                }
            }

            activeRenderer?.cleanup()

            val newRendererController = complianceAppComponent.provideRendererController()
            val rendererImpl = newRendererController as WebRenderer
            rendererImpl.activityReference = WeakReference(activity)
            rendererImpl.collectionTimer.setTimeout(collectionTimeout)
            // A null listener, as from collectPreferences, leaves the renderer's consentListener
            // as it was provided.
            if (listener != null) {
                rendererImpl.consentListener = listener
            }
            // storedInitiator is null unless a non-settings initiator was stored.
            preferenceCollectorController.collectPreferences(newRendererController, expiredCollectorId, storedInitiator)
            activeRenderer = newRendererController
        }
    }

    /**
     * Asks the factory for the checker on every call.
     */
    override fun getChecker(): ComplianceChecker = checkerFactory.getChecker()

    override fun isCollecting(): Boolean {
        LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        // Returns the settings controller's eligibility, not the collecting or settingsCollecting
        // flag.
        return preferenceSettingsController.isEligible()
    }

    override fun getComplianceConfigVersion(): String = "2.7.0"

    override fun collectPreferences(activity: Activity, preferenceCollectorId: String) {
        startPreferenceCollection(activity, preferenceCollectorId, null)
    }

    override fun registerCallback(listener: PreferenceChangeListener) {
        check(
            if (Build.VERSION.SDK_INT >= 23) Looper.getMainLooper().isCurrentThread
            else Thread.currentThread() == Looper.getMainLooper().thread
        ) { "Must be called on main thread" }
        listeners.add(listener)
    }

    override fun unregisterCallback(listener: PreferenceChangeListener) {
        check(
            if (Build.VERSION.SDK_INT >= 23) Looper.getMainLooper().isCurrentThread
            else Thread.currentThread() == Looper.getMainLooper().thread
        ) { "Must be called on main thread" }
        listeners.remove(listener)
    }

    /**
     * Stores the user's birth year.
     */
    override fun setMode(birthYear: Int) {
        // Stored as given, with no range check on the year.
        sharedPreferenceDataProvider.put("O7Compliance_BirthYear", birthYear)
    }

    override fun clear() {
        // Resets only collecting; settingsCollecting, activeRenderer and any pending completion
        // stay as they are.
        collecting = false
    }

    override fun onStarted() {
        // Marks the detector once a collection has really started; startPreferenceCollection
        // clears the mark.
        preferenceStateController.collectedOnce = true
    }

    /**
     * Closes the settings page only. collecting is not reset, and neither the IAB visibility
     * update nor eligibility notifications run here.
     */
    override fun onCollectionFinished() {
        LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        settingsCollecting = false
        listeners.forEachSnapshot { it.onPreferencesLoaded() }
        // The completion is read and the field cleared before it runs, so a completion that
        // reopens the dialog can store a new one without losing it.
        settingsCompletion.also { settingsCompletion = null }?.invoke()
    }

    /**
     * Ends a regular collection. It is also reached directly from startPreferenceCollection when
     * nothing can be collected.
     */
    override fun onFinished() {
        LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        check(
            if (Build.VERSION.SDK_INT >= 23) Looper.getMainLooper().isCurrentThread
            else Thread.currentThread() == Looper.getMainLooper().thread
        ) { "Must be called on main thread" }
        collecting = false
        settingsCollecting = false

        iabDataVisibilityUpdater.update()

        // With no changed eligibility, listeners get onPreferencesLoaded but no
        // onPreferencesChanged; otherwise changes are reported before the load.
        preferenceStateController.changedEligibility?.let { eligibilityChange ->
            updateListenerStates(listeners, eligibilityChange)
        }

        listeners.forEachSnapshot { it.onPreferencesLoaded() }
        settingsCompletion.also { settingsCompletion = null }?.invoke()
    }

    /**
     * addListener calls this from inside scope.launch, so the main-thread check passes only if
     * that scope dispatches on the main thread.
     */
    override fun onUpdateComplete() {
        LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        check(
            if (Build.VERSION.SDK_INT >= 23) Looper.getMainLooper().isCurrentThread
            else Thread.currentThread() == Looper.getMainLooper().thread
        ) { "Must be called on main thread" }
        iabDataVisibilityUpdater.update()

        // Read by onResume, which reports readiness only after a state update has completed at
        // least once.
        sharedPreferenceDataProvider.put("O7Compliance_HasStateBeenCollected", true)

        listeners.forEachSnapshot { it.onPreferencesSaved() }

        preferenceStateController.changedEligibility?.let { eligibilityChange ->
            updateListenerStates(listeners, eligibilityChange)
        }

        // With no collection running and the collector still eligible, listeners are told collection is ready
        if (!collecting && !settingsCollecting && preferenceCollectorController.canCollect()) {
            LoggerHolder.logger
            MarkerFactory.getMarker("Compliance")
            listeners.forEachSnapshot { it.onPreferencesCleared() }
        }
    }

    fun updateListenerStates(listeners: List<PreferenceChangeListener>,
                             eligibilityChange: List<EligibilityChangeType>) {
        // Sends the same change list to every registered listener.
        listeners.forEachSnapshot { it.onPreferencesChanged(eligibilityChange) }
    }

    override fun onResume(activity: Activity) {
        LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        check(
            if (Build.VERSION.SDK_INT >= 23) Looper.getMainLooper().isCurrentThread
            else Thread.currentThread() == Looper.getMainLooper().thread
        ) { "Must be called on main thread" }

        iabDataVisibilityUpdater.update()

        // canCollect and the stored flag are checked on defaultDispatcher; the result comes back
        // to scope's context before listeners are notified.
        scope.launch {
            val isCollectionReady = withContext(defaultDispatcher) {
                preferenceCollectorController.canCollect() &&
                    sharedPreferenceDataProvider
                        .getSharedPreferences("O7Compliance_HasStateBeenCollected")
                        .getBoolean("O7Compliance_HasStateBeenCollected", false)
            }
            if (isCollectionReady) {
                LoggerHolder.logger
                MarkerFactory.getMarker("Compliance")
                notifyCollectionReady(listeners)
            }
        }
    }

    override fun onConfigChanged(advertisingIdInfo: AdvertisingIdInfo?) {
        scope.launch {
            // A missing stored value counts as true, the same as missing advertising info, so a
            // first call with null or limited info changes nothing.
            val cachedLimitAdTrackingEnabled = withContext(defaultDispatcher) {
                sharedPreferenceDataProvider
                    .getSharedPreferences("O7Compliance_CachedLimitAdTrackingEnabled")
                    .getBoolean("O7Compliance_CachedLimitAdTrackingEnabled", true)
            }
            val limitAdTrackingEnabled = advertisingIdInfo?.isLimitAdTrackingEnabled ?: true
            // For example, a cached true and a reported false store false and report
            // SYSTEM_CONSENT_ENABLED_VALUE; a later call reporting false does nothing.
            if (limitAdTrackingEnabled != cachedLimitAdTrackingEnabled) {
                sharedPreferenceDataProvider.put("O7Compliance_CachedLimitAdTrackingEnabled", limitAdTrackingEnabled)
                updateListenerStates(listeners,
                    listOf(EligibilityChangeType.SYSTEM_CONSENT_ENABLED_VALUE))
            }
        }
    }

    /**
     * Runs a state update for subjectContext. While collecting, the update is skipped and
     * onUpdateComplete runs right away.
     */
    override fun addListener(subjectContext: SubjectContext) {
        scope.launch {
            LoggerHolder.logger
            MarkerFactory.getMarker("Compliance")
            if (collecting) {
                LoggerHolder.logger
                MarkerFactory.getMarker("Compliance")
                onUpdateComplete()
                return@launch
            }

            // A false result completes here; when updateState returns true, this method does
            // nothing more.
            if (!stateUpdater.updateState(subjectContext)) {
                LoggerHolder.logger
                MarkerFactory.getMarker("Compliance")
                onUpdateComplete()
            }
        }
    }
}
