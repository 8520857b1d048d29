/*
 * Adapts the public Compliance interface onto the shared core compliance instance, which is cast
 * to its concrete type when this object is constructed. initialize must run before most other
 * calls: it builds or reuses the dependency component, fills the core's collaborators, registers
 * the core for advertising-ID and process-lifecycle callbacks and, given a non-empty UID, starts a
 * state update. Listeners are wrapped in ListenerAdapter and kept in a map, so the same wrapper
 * can be removed later. Checker results and subject data are converted into the public types on
 * every call rather than cached.
 */
package app.compliance.vendor

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.lifecycle.ProcessLifecycleOwner
import app.compliance.di.ComplianceComponent
import app.compliance.di.DependencyHolder
import app.component.AppComponent
import app.component.AppComponentImpl
import ads.privacy.ComplianceResult
import ads.privacy.SubjectContext
import ads.privacy.VendorInfo
import banner.BannerService
import collector.CollectorUrlBuilder
import collector.ComplianceCheckerImpl
import collector.PreferenceSettingsController
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.compliance.api.data.SubjectDataProvider
import com.a11.compliance.api.data.SubjectData as CoreSubjectData
import compliance.core.FileLogger
import compliance.core.Logger
import compliance.core.addSynchronized
import compliance.core.ensureMainThread
import compliance.impl.ComplianceSettingsRepository
import consent.settings.AdvertisingIdMode
import consent.settings.ConsentConfig
import consent.settings.ConsentEventHandler
import app.content.ContentProgressAdapter
import sdk.config.SdkConfig
import sdk.config.StateListener
import subjectinfo.SubjectInfo
import tasks.UpdateTask
import update.ComplianceUpdater
import app.state.StateUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections

internal class ComplianceImpl : Compliance {

    /**
     * The cast throws ClassCastException at construction if the shared instance is not this
     * concrete core type.
     */
    private val core: compliance.impl.ComplianceImpl =
        com.a11.compliance.api.Compliance.instance as compliance.impl.ComplianceImpl
    /**
     * Maps each caller's listener to its wrapper, so removeListener can find the exact object
     * registered in core.listeners; it is a plain HashMap with no locking of its own.
     */
    private val listenerMap = HashMap<StateListener, ConsentEventHandler>()
    
    private val resultMapper = ComplianceResultMapper()
    private val subjectMapper = SettingsMapper()

    override fun addListener(listener: StateListener) {
        // check throws IllegalStateException when the same listener is added twice, before
        // anything is registered.
        check(!listenerMap.containsKey(listener))
        val wrapped = ListenerAdapter(resultMapper, listener)
        listenerMap[listener] = wrapped
        ensureMainThread()
        core.listeners.add(wrapped)
        // A listener added after initialization is told right away that compliance is loaded.
        if (!core.loading && core.initializeCalled) {
            // Delivery goes through core.scope instead of being called inline, so it follows that
            // scope's dispatcher and lifetime.
            core.scope.launch {
                wrapped.onStarted()
            }
        }
    }

    override fun removeListener(listener: StateListener) {
        // Listeners that were never added are ignored; only a wrapper that was registered is
        // removed from core.listeners.
        val wrapped = listenerMap.remove(listener)
        if (wrapped != null) {
            ensureMainThread()
            core.listeners.remove(wrapped)
        }
    }

    /**
     * Order matters here: the settings repository is set on core before the component is built,
     * core fields are filled before the checker and observers are hooked up, and initializeCalled
     * is set last, so addListener only sends its immediate start event once setup has finished.
     */
    override fun initialize(context: Context, complianceSettings: SdkConfig) {
        // Maps by ordinal position, so the public mode enum and AdvertisingIdMode must keep the
        // same order; for example, ordinal 2 becomes GOOGLE, and any ordinal above 4 throws
        // NoWhenBranchMatchedException.
        val advertisingIdMode = when (complianceSettings.advertisingIdMode.ordinal) {
            0 -> AdvertisingIdMode.DISABLE
            1 -> AdvertisingIdMode.AUTO
            2 -> AdvertisingIdMode.GOOGLE
            3 -> AdvertisingIdMode.AMAZON
            4 -> AdvertisingIdMode.HUAWEI
            else -> throw NoWhenBranchMatchedException()
        }
        val externalDataProvider = complianceSettings.externalDataProvider
        val providerAdapter = if (externalDataProvider != null) ExternalDataProviderAdapter(externalDataProvider) else null
        val debugLogging = complianceSettings.debugLogging
        val consentSettings = ConsentConfig(
            complianceSettings.uid,
            complianceSettings.externalId,
            complianceSettings.appId,
            complianceSettings.appVersion,
            advertisingIdMode,
            debugLogging,
            complianceSettings.testMode,
            complianceSettings.strictMode,
            providerAdapter,
        )
        if (debugLogging) {
            Logger.enabled = true
            // Log files go under the app's external files directory; getExternalFilesDir returns
            // null when that storage is unavailable.
            var absolutePath = context.getExternalFilesDir(null)?.absolutePath
            if (absolutePath == null) {
                // Fall back to the app's default external files folder.
                val packageName = context.packageName
                absolutePath = try {
                    // Below API 30 the path is built from the external storage root; from API 30
                    // on, or if that call throws, a fixed /sdcard path containing the package name
                    // is used instead.
                    if (Build.VERSION.SDK_INT < 30) {
                        Environment.getExternalStorageDirectory().absolutePath + "/Android/data/" + packageName + "/files"
                    } else {
                        "/sdcard/Android/data/" + packageName + "/files"
                    }
                } catch (e: Exception) {
                    "/sdcard/Android/data/" + packageName + "/files"
                }
            }
            // Logs are written into a compliance subfolder of the chosen directory, and the logger
            // is given Dispatchers.IO.
            Logger.fileLogger = FileLogger(File(absolutePath, "compliance"), Dispatchers.IO)
        }
        core.complianceSettingsRepository = ComplianceSettingsRepository(consentSettings)
        val appComponent = AppComponent.getInstance()
        val settingsRepository = core.complianceSettingsRepository
        // The component is built only once per holder: a second initialize call keeps the first
        // component, including the settings repository and external data provider captured at that
        // time, even though core.complianceSettingsRepository was just replaced.
        if (DependencyHolder.instance == null) {
            DependencyHolder.instance = ComplianceComponent(
                appComponent,
                core,
                core,
                core,
                settingsRepository,
                consentSettings.externalDataProvider,
            )
        }
        val component = DependencyHolder.instance!!
        core.complianceAppComponent = component
        // Each provider result below is stored on core; whether a provider returns a shared object
        // or a new one is decided by the component.
        core.scope = component.scopeProvider.get()
        core.dataRepository = component.dataRepositoryProvider.get()
        core.jsonParser = component.jsonParserProvider.get()
        core.sharedPreferenceDataProvider = component.sharedPreferencesProvider.get()
        core.checkerFactory = component.checkerFactoryProvider.get()
        core.preferenceCollectorController = component.preferenceCollectorController()
        // Gets the application context from AppComponentImpl; the cast throws ClassCastException
        // if AppComponent is another implementation.
        core.preferenceSettingsController = PreferenceSettingsController(
            component.sharedPreferencesProvider.get(),
            component.persistenceDataControllerProvider.get(),
            component.preferenceCollectorController(),
            component.checkerFactoryProvider.get(),
            component.settingsCallback,
            component.complianceSettingsRepository,
            component.jsonParserProvider.get(),
            (component.appComponent as AppComponentImpl).context,
        )
        core.stateUpdater = StateUpdater(
            component.advertisingIdInfoManagerProvider.get(),
            component.checkerFactoryProvider.get(),
            component.sharedPreferencesProvider.get(),
            component.persistenceDataControllerProvider.get(),
        )
        val updaterScope = component.scopeProvider.get()
        val updaterPreferences = component.sharedPreferencesProvider.get()
        val updaterPersistence = component.persistenceDataControllerProvider.get()
        val complianceApi = component.complianceApiProvider.get()
        val connectivityObserver = component.connectivityObserverProvider.get()
        // Exactly three task contributions are gathered; a null from any provider aborts
        // initialize with a NullPointerException.
        val updateTasks = ArrayList<UpdateTask>(3)
        updateTasks.add(
            component.firstUpdateTaskProvider.get() ?: throw NullPointerException("Set contributions cannot be null")
        )
        updateTasks.add(
            component.secondUpdateTaskProvider.get() ?: throw NullPointerException("Set contributions cannot be null")
        )
        updateTasks.add(
            component.thirdUpdateTaskProvider.get() ?: throw NullPointerException("Set contributions cannot be null")
        )
        // Because three tasks are always added, the empty and singleton branches are not reached
        // here; the HashSet drops equal tasks, so three distinct tasks give an unmodifiable set of
        // three.
        val updateTaskSet: Set<UpdateTask> = if (updateTasks.isEmpty()) {
            Collections.emptySet()
        } else if (updateTasks.size == 1) {
            Collections.singleton(updateTasks[0])
        } else {
            Collections.unmodifiableSet(HashSet(updateTasks))
        }
        val dispatcher = component.dispatcherProvider.get()
        core.complianceUpdater = ComplianceUpdater(
            updaterScope,
            component.updaterCallback,
            updaterPreferences,
            updaterPersistence,
            complianceApi,
            connectivityObserver,
            updateTaskSet,
            dispatcher,
        )
        core.syncManager = component.syncManagerProvider.get()
        core.advertisingIdInfoManager = component.advertisingIdInfoManagerProvider.get()
        // Uses the process-wide lifecycle, so the core observes the whole app moving between
        // foreground and background rather than a single activity.
        core.processLifecycle = ProcessLifecycleOwner.get().lifecycle
        // Built from core.consentData and the checkerFactory assigned above, so it must stay after
        // that assignment.
        core.complianceChecker = ComplianceCheckerImpl(core.consentData, core.checkerFactory)
        // The core is registered as a listener before the request, so a result delivered by
        // requestAdvertisingIdInfo is not missed.
        core.advertisingIdInfoManager.listeners.addSynchronized(core)
        core.advertisingIdInfoManager.requestAdvertisingIdInfo()
        core.processLifecycle.addObserver(core)
        val uid = consentSettings.uid
        // An empty UID skips the state update entirely; the caller must later supply one through
        // updateSubject, which calls core.updateState.
        if (uid.length > 0) {
            val externalId = consentSettings.externalId
            // externalId is optional: when it is null, the one-argument SubjectInfo constructor is
            // used.
            core.updateState(if (externalId != null) SubjectInfo(uid, externalId) else SubjectInfo(uid))
        } else if (Logger.enabled) {
            Logger.fileLogger.log(
                "Loading compliance configuration failed. Invalid UID parameter detected. Call updateState() with proper values."
            )
        }
        core.initializeCalled = true
    }

    /**
     * Copies all five subject fields into a SubjectInfo and hands it to the same core.updateState
     * used during initialize.
     */
    override fun updateSubject(subjectContext: SubjectContext) {
        val settingsContext = SubjectInfo(
            subjectContext.uid,
            subjectContext.externalId,
            subjectContext.isNewUser,
            subjectContext.countryCode,
            subjectContext.languageCode,
        )
        core.updateState(settingsContext)
    }

    override fun clear() {
        // Only flips core.active; listeners, observers and the component stay registered.
        core.active = false
    }

    /**
     * A live view: each getter reads core.consentData at call time, so values follow later state
     * updates.
     */
    override val consentData: SubjectDataProvider = object : SubjectDataProvider {
        override val birthYear
            get() = core.consentData.birthYear

        override val gender
            get() = core.consentData.gender

        override val privacyConsentPassed
            get() = core.consentData.privacyConsentPassed

        override fun getSubjectData(requester: SubjectData.ConsentStatus): SubjectData? {
            val coreProvider = core.consentData
            // Translates the public requester to the core type and keeps the vendor id; a null
            // core result stays null.
            val coreRequester = when (requester) {
                is SubjectData.ConsentStatus.Internal -> CoreSubjectData.ConsentStatus.Internal
                is SubjectData.ConsentStatus.Vendor -> CoreSubjectData.ConsentStatus.Vendor(requester.vendorId)
            }
            val data = coreProvider.getSubjectData(coreRequester)
            return if (data != null) SubjectData(data.id, data.value) else null
        }
    }

    override val version: String
        get() = "5.2.0"

    override fun load(arg: Context) {
        // Nothing to load.
    }

    override val isInitialized: Boolean
        get() = core.initialized.get()

    /**
     * Returns the same wrapper object each time; it asks core.getChecker() on every call, so its
     * results follow the current core checker.
     */
    override fun getChecker(): ComplianceChecker = complianceChecker

    override fun setBirthYear(birthYear: Int) {
        // Stored under this preference key in the core's shared-preference provider.
        core.sharedPreferenceDataProvider.saveValueBlocking(birthYear, "O7Compliance_BirthYear")
    }

    override fun showConsentFlow(activity: Activity, listener: BannerService) {
        val contentProgressListener = ContentProgressAdapter(listener)
        // If privacy consent has already passed, the progress listener is told the flow ended and
        // nothing is shown; otherwise all preference collectors are requested with the given
        // activity.
        if (core.sharedPreferenceDataProvider.isPrivacyConsentPassed) {
            contentProgressListener.notifyEnded()
        } else {
            core.collectPreferencesInternal(activity, "all", contentProgressListener)
        }
    }

    override fun showPreferenceSettings(activity: Activity) {
        Logger.debug("showPreferenceSettings")
        ensureMainThread()
        Logger.debug("showPreferenceSettingsInternal")
        // Two guards apply: the controller must allow preference settings, and
        // showingPreferenceSettings must be false; if either fails, the call only logs and
        // returns.
        if (!core.preferenceSettingsController.canShowPreferenceSettings()) {
            Logger.debug("showPreferenceSettingsInternal - can't show, returning...")
        } else if (core.showingPreferenceSettings) {
            Logger.debug("showPreferenceSettingsInternal - already showing, return")
        } else {
            // The flag is set before any UI is built, so a second call made during this one takes
            // the already-showing branch.
            core.showingPreferenceSettings = true
            // Any presenter still open from an earlier flow is dismissed before the new one
            // replaces it.
            core.currentPresenter?.dismiss()
            val presenter = core.complianceAppComponent.preferenceCollectorPresenter()
            // Held weakly, so the presenter does not keep the activity alive.
            presenter.activity = WeakReference(activity)
            val settingsController = core.preferenceSettingsController
            settingsController.collectorPresenter = presenter
            val collectors = settingsController.availableCollectors()
            // With a single collector, it is shown directly and the settings list is skipped; with
            // zero or several, the settings page is built from a payload that lists them.
            if (collectors.size == 1) {
                val collectorId = collectors.first().id
                val message = "Only [$collectorId] PreferenceCollector available; showing it directly"
                if (Logger.enabled) {
                    Logger.fileLogger.log(message)
                }
                settingsController.sharedPreferenceDataProvider.saveInitiator("PREFERENCE_SETTINGS")
                settingsController.preferenceCollectorController.show(
                    presenter,
                    collectorId,
                    Initiator.PREFERENCE_SETTINGS,
                    true,
                )
            } else {
                val payload = settingsController.persistenceDataController.loadPreferenceCollectorPayload()
                // Reuses the stored payload but replaces its collector list with the collectors
                // currently available.
                val settingsPayload = payload.copy(preferenceCollectors = collectors)
                val data = PreferenceCollectorData("preference-settings", settingsPayload)
                val json = settingsController.jsonParser.toJson(PreferenceCollectorData::class.java, data)
                val urlBuilder = CollectorUrlBuilder(
                    "preference-settings",
                    initiator = Initiator.PREFERENCE_SETTINGS,
                    complianceSettingsRepository = settingsController.complianceSettingsRepository,
                    sharedPreferenceDataProvider = settingsController.sharedPreferenceDataProvider,
                )
                val context: Context? = presenter.activity.get()
                // If the activity has already been garbage collected, the controller's application
                // context is used to build the URL.
                val url = urlBuilder.build(context ?: settingsController.context)
                val urlMessage = "url = $url"
                if (Logger.enabled) {
                    Logger.fileLogger.log(urlMessage)
                }
                val jsonMessage = "data json = $json"
                if (Logger.enabled) {
                    Logger.fileLogger.log(jsonMessage)
                }
                presenter.show(url, json, settingsController, true)
            }
            // Recorded in both branches, so the next flow can dismiss it.
            core.currentPresenter = presenter
        }
    }

    override fun showPreferenceCollector(activity: Activity, preferenceCollectorId: String) {
        core.collectPreferences(activity, preferenceCollectorId)
    }

    override fun canShowPreferenceSettings(): Boolean {
        if (Logger.enabled) {
            Logger.fileLogger.log("canShowPreferenceSettings")
        }
        return core.preferenceSettingsController.canShowPreferenceSettings()
    }

    /**
     * Each method maps the core checker's result to the public ComplianceResult through
     * resultMapper, except getVendorInfo, which copies only the status.
     */
    private val complianceChecker = object : ComplianceChecker {
        override fun getCheckResultKFemaleUnder(vendorId: String?): ComplianceResult {
            return resultMapper.map(core.getChecker().checkResultKFemaleUnder)
        }

        override fun getCheckResultLFemaleOver(vendorId: String?): ComplianceResult {
            return resultMapper.map(core.getChecker().checkResultLFemaleOver)
        }

        override fun getCheckResultNMaleUnder(vendorId: String?): ComplianceResult {
            return resultMapper.map(core.getChecker().checkResultNMaleUnder)
        }

        override fun getVendorCheckResult(vendorID: String?): ComplianceResult {
            return resultMapper.map(core.getChecker().getVendorCheckResult(vendorID))
        }

        override fun getPurposeCheckResult(purposeID: String?): ComplianceResult {
            return resultMapper.map(core.getChecker().getPurposeCheckResult(purposeID))
        }

        override fun getFeatureCheckResult(featureId: String?): ComplianceResult {
            return resultMapper.map(core.getChecker().getFeatureCheckResult(featureId))
        }

        override fun getSubjectCheckResult(vendorID: String?): ComplianceResult {
            return resultMapper.map(core.getChecker().getSubjectCheckResult(vendorID))
        }

        override fun getCheckResult(): ComplianceResult {
            return resultMapper.map(core.getChecker().getCheckResult())
        }

        override fun getDefaultCheckResult(): ComplianceResult {
            return resultMapper.map(core.getChecker().getDefaultCheckResult())
        }

        override fun getVendorCheckResultById(vendorId: String): ComplianceResult {
            return resultMapper.map(core.getChecker().getVendorCheckResultById(vendorId))
        }

        override fun getSourceVendorCheckResult(sourceVendorId: String): ComplianceResult {
            return resultMapper.map(core.getChecker().getSourceVendorCheckResult(sourceVendorId))
        }

        override fun getVendorInfo(vendorId: String): VendorInfo {
            val result = core.getChecker().getVendorInfo(vendorId)
            return VendorInfo(result.status)
        }

        override val allCheckResult: ComplianceResult
            get() = resultMapper.map(core.getChecker().getAllCheckResult())
    }
}
