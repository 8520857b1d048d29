/*
 * Runs a consent preference collection as a queue of collectors, shown one after another in a web
 * renderer. collectPreferences builds the queue, records a start event and hands over to
 * processNextCollector. That method either launches the head collector or, once the queue is
 * empty, closes the renderer and reports completion. When the renderer returns data through
 * onCollected, the head is removed, marked as no longer pending, and the next collector is
 * processed. collectPreferences must run first, because it sets the lateinit renderer controller
 * and queue that every callback reads.
 */
package app.consent

import app.ads.EnvironmentInfo
import app.data.ComplianceStore
import app.data.JsonSerializer
import app.ixbenia.factory.RendererCallback
import app.ixbenia.factory.RendererController
import app.ixbenia.factory.WebRenderer
import app.init.LoggerHolder
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.analytics.PreferenceCollectionCompletedEventData
import com.ixtenix.compliance.core.collector.Initiator
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import engine.Analytics
import app.events.CollectionCompletedEvent
import app.events.CollectionInterruptedEvent
import app.events.CollectionStartedEvent
import app.events.CollectorStartedEvent
import org.slf4j.MarkerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Objects

class PreferenceCollectorController(
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val analytics: Analytics,
    private val persistenceDataController: ComplianceStore,
    private val listener: CollectionListener,
    private val preferenceSettingsListener: PreferenceCollectorCallback,
    private val evaluatorFactory: EvaluatorFactory,
    private val jsonParser: JsonSerializer,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope
) : RendererCallback {

    /**
     * Always cast to WebRenderer before use, so any other RendererController implementation fails
     * with a ClassCastException at the first cast.
     */
    private lateinit var rendererController: RendererController
    /**
     * Queue of collectors still to show; index 0 is the one being shown or about to be shown.
     */
    private lateinit var eligiblePreferenceCollectors: MutableList<SubjectPreferenceCollector>
    /**
     * Stays -1 until a collection with at least one eligible collector starts; it is sent with
     * every start, interrupt and completion event.
     */
    private var collectionId: Long = -1
    /**
     * Stays -1 until a run starts; event durations are the current time minus this value.
     */
    private var startTime: Long = -1

    /**
     * The coroutine performs the steps in order: save the payload, remove the shown collector,
     * then process the next one. A null payload throws at the !! before the queue changes.
     */
    override fun onCollected(data: PreferenceCollectorData) {
        scope.launch {
            listener.onStarted()
            persistenceDataController.savePayload(data.payload!!)
            updateShownPreferenceCollector()
            // Later collectors are never forced and get a null initiator, whatever the first call
            // used.
            processNextCollector(false, null)
        }
    }

    override fun onPreferenceCollectorShown(preferenceCollectorId: String) {
        val logger = LoggerHolder.getLogger()
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
    }

    /**
     * Leaves the queue and the renderer as they are and only ends the run for the listener.
     */
    override fun onFailure(message: String) {
        val logger = LoggerHolder.getLogger()
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        listener.onFinished()
    }

    /**
     * The interruption event's duration is measured from the startTime set in collectPreferences.
     */
    override fun onClosed() {
        val logger = LoggerHolder.getLogger()
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        (rendererController as WebRenderer).close()
        preferenceSettingsListener.onCollectionFinished()
        analytics.track(
            CollectionInterruptedEvent(
                System.currentTimeMillis() - startTime,
                sharedPreferencesDataProvider.complianceMode,
                collectionId,
                "renderer-closed-mid-collection"
            )
        )
    }

    /**
     * Precondition: the queue is not empty, otherwise removeAt(0) throws. Its head is the
     * collector launched by launchPreferenceCollector, which keeps it in the queue until the
     * renderer reports back.
     */
    private suspend fun updateShownPreferenceCollector() {
        val shownPreferenceCollectorId = eligiblePreferenceCollectors.removeAt(0).id
        // The config object returned by getModuleConfig is changed in place, then passed to
        // saveModuleConfig. An id missing from the config changes nothing, but the unchanged
        // config is still saved.
        persistenceDataController.getModuleConfig().apply {
            collectors?.find { it.id == shownPreferenceCollectorId }?.pending = false
        }.also { moduleConfig ->
            persistenceDataController.saveModuleConfig(moduleConfig)
        }
    }

    /**
     * Uses the default arguments, so only collectors with pending set count here; settings-only
     * collectors are ignored.
     */
    fun canCollect(): Boolean {
        val anyPreferenceCollectorFulfilled = getEligiblePreferenceCollectors().any {
            passesEvaluators(it)
        }
        // When the ready flag was never written, the default of true lets collection go ahead.
        val canShowRenderer = sharedPreferencesDataProvider
            .getSharedPreferences("O7Compliance_IsWebBundleReady")
            .getBoolean("O7Compliance_IsWebBundleReady", true)
        val logger = LoggerHolder.getLogger()
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        return anyPreferenceCollectorFulfilled && canShowRenderer
    }

    /**
     * A collector with null evaluators passes, and so does an empty list, because all on no items
     * is true. Checking stops at the first evaluator that returns false.
     */
    fun passesEvaluators(preferenceCollector: SubjectPreferenceCollector): Boolean =
        preferenceCollector.evaluators?.all {
            evaluatorFactory.provideEvaluator(it.evaluatorName, sharedPreferencesDataProvider).evaluate(it)
        } ?: true

    fun collectPreferences(
        rendererController: RendererController,
        preferenceCollectorId: String,
        initiator: Initiator? = null,
        isForced: Boolean = false
    ) {
        val logger = LoggerHolder.getLogger()
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        this.rendererController = rendererController
        eligiblePreferenceCollectors = getEligiblePreferenceCollectors(initiator, preferenceCollectorId)
        val selectionLogger = LoggerHolder.getLogger()
        MarkerFactory.getMarker("Compliance")
        eligiblePreferenceCollectors.map { it.id }
        Objects.requireNonNull(selectionLogger)
        // With an empty queue, no collectionId or startTime is set and no start event is tracked;
        // the listener only gets onFinished.
        if (eligiblePreferenceCollectors.isNotEmpty()) {
            collectionId = sharedPreferencesDataProvider.getLong("O7ComplianceEvent_CollectionId")
            startTime = System.currentTimeMillis()
            // A null initiator is reported as LEGISLATION in the start event, but the original
            // null is what gets passed on and compared below.
            val collectionInitiator = initiator ?: Initiator.LEGISLATION
            val startLogger = LoggerHolder.getLogger()
            MarkerFactory.getMarker("Compliance")
            collectionInitiator.tag
            Objects.requireNonNull(startLogger)
            analytics.track(
                CollectionStartedEvent(
                    sharedPreferencesDataProvider.complianceMode,
                    collectionId,
                    collectionInitiator,
                    persistenceDataController.getTag()
                )
            )
            // Any run not started from preference settings is marked incomplete until
            // processNextCollector empties the queue and clears the mark.
            if (initiator == Initiator.PREFERENCE_SETTINGS) {
                sharedPreferencesDataProvider.incompleteReason = null
            } else {
                sharedPreferencesDataProvider.incompleteReason = "INCOMPLETE_COLLECTION"
            }
            processNextCollector(isForced, initiator)
        } else {
            val finishLogger = LoggerHolder.getLogger()
            MarkerFactory.getMarker("Compliance")
            Objects.requireNonNull(finishLogger)
            sharedPreferencesDataProvider.incompleteReason = null
            listener.onFinished()
        }
    }

    /**
     * The "all" default keeps every configured collector. An unknown id, or null collectors in the
     * config, gives an empty list.
     */
    fun getEligiblePreferenceCollectors(
        initiator: Initiator? = null,
        preferenceCollectorId: String = "all"
    ): MutableList<SubjectPreferenceCollector> {
        return persistenceDataController.getModuleConfig()
            .collectors
            ?.let { collectors ->
                // "all" keeps every configured collector, otherwise only the first one with a matching id
                if (preferenceCollectorId == "all") {
                    collectors
                } else {
                    collectors.find { it.id == preferenceCollectorId }?.let { listOf(it) }
                }
            }
            .orEmpty()
            .filter {
                // && binds tighter than ||. For example, pending=false with settingsOnly=true is
                // kept only when the initiator is PREFERENCE_SETTINGS, and any pending collector
                // is kept for every initiator.
                it.pending ||
                    initiator == Initiator.PREFERENCE_SETTINGS &&
                    it.settingsOnly
            }
            .toMutableList()
    }

    fun processNextCollector(isForced: Boolean, initiator: Initiator?) {
        // Runs both for a queue emptied after the last collected collector and for one where every
        // remaining collector failed its evaluators.
        if (eligiblePreferenceCollectors.isEmpty()) {
            val logger = LoggerHolder.getLogger()
            MarkerFactory.getMarker("Compliance")
            Objects.requireNonNull(logger)
            (rendererController as WebRenderer).close()
            (rendererController as WebRenderer).consentListener.also { consentListener ->
                if (consentListener != null && (rendererController as WebRenderer).state.isReady()) {
                    // Called only when a consent listener is set and the renderer state reports
                    // ready.
                    consentListener.onConsentShown()
                }
            }
            sharedPreferencesDataProvider.incompleteReason = null
            sharedPreferencesDataProvider.putString("O7ComplianceEvent_ComplianceMode", ComplianceMode.UNPROTECTED.name)
            val uid = environmentInfo.getUid()
            val moduleConfig = persistenceDataController.getModuleConfig()
            // The completion event carries a snapshot of the module config as it stands after the
            // last saveModuleConfig.
            val preferenceCollectionCompletedEventData = PreferenceCollectionCompletedEventData(
                uid,
                moduleConfig.regulations,
                moduleConfig.version,
                moduleConfig.collectors,
                moduleConfig.subjectPreferences,
                moduleConfig.checks
            )
            analytics.track(
                CollectionCompletedEvent(
                    System.currentTimeMillis() - startTime,
                    sharedPreferencesDataProvider.complianceMode,
                    collectionId,
                    jsonParser.toJsonClass(
                        PreferenceCollectionCompletedEventData::class.java,
                        preferenceCollectionCompletedEventData
                    )
                )
            )
            listener.onFinished()
        } else {
            val nextPreferenceCollector = eligiblePreferenceCollectors[0]
            // Evaluators are checked again at launch time, because a collector's result may depend
            // on preferences saved by an earlier collector in the same run.
            if (passesEvaluators(nextPreferenceCollector)) {
                launchPreferenceCollector(nextPreferenceCollector, isForced, initiator)
            } else {
                val logger = LoggerHolder.getLogger()
                MarkerFactory.getMarker("Compliance")
                Objects.requireNonNull(logger)
                // A skipped collector is removed without being marked as not pending, so it stays
                // eligible for later runs. Each skip recurses once, and isForced is dropped to
                // false.
                eligiblePreferenceCollectors.removeAt(0)
                processNextCollector(false, initiator)
            }
        }
    }

    private fun launchPreferenceCollector(
        preferenceCollector: SubjectPreferenceCollector,
        isForced: Boolean,
        initiator: Initiator?
    ) {
        // The new listener receives this controller and the renderer; it is passed to the
        // WebRenderer's load call below.
        val analyticsCollectorListener = AnalyticsCollectorListener(
            collectionId,
            analytics,
            sharedPreferencesDataProvider,
            persistenceDataController,
            preferenceCollector,
            this,
            rendererController,
            environmentInfo,
            jsonParser
        )
        analyticsCollectorListener.let {
            // The renderer gets the collector id together with the payload currently stored, so
            // each collector starts from what earlier collectors saved.
            val jsonData = jsonParser.toJsonClass(
                PreferenceCollectorData::class.java,
                PreferenceCollectorData(
                    it.subjectPreferenceCollector.id,
                    it.dataController.getPayload()
                )
            )
            val url = BundleUrlBuilder(
                it.subjectPreferenceCollector.bundleId,
                it.subjectPreferenceCollector.parameters,
                initiator,
                it.environmentInfo,
                it.sharedPreferencesDataProvider
            ).url
            val startLogger = LoggerHolder.getLogger()
            MarkerFactory.getMarker("Compliance")
            Objects.requireNonNull(startLogger)
            val dataLogger = LoggerHolder.getLogger()
            MarkerFactory.getMarker("Compliance")
            Objects.requireNonNull(dataLogger)
            // Set just before the per-collector start event, so that collector's timing starts at
            // the moment of loading.
            it.startTimeMillis = System.currentTimeMillis()
            it.analytics.track(
                CollectorStartedEvent(
                    it.subjectPreferenceCollector.id,
                    it.sharedPreferencesDataProvider.complianceMode,
                    it.sessionId
                )
            )
            (it.rendererController as WebRenderer).load(url, jsonData, it, isForced)
        }
    }
}
