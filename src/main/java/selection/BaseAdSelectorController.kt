package selection

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.ads.display.RankedAdSelector
import app.adapter.AdUnitsLifecycleListener
import app.event.AdCompletedEvent
import app.event.AdDismissedEvent
import app.event.AdSelectorFinishedEvent
import components.ComponentRunningController
import ads.execution.AdLoadStatus
import ads.execution.EventData
import ads.execution.ResultCallback
import ads.execution.TaskExecutor
import ads.loading.rules.AdFrequencyCap
import analytics.EventPayloadBuilder
import ads.results.AdUnitResultStore
import ads.config.ReflectionEventBridge
import lifecycle.AdUnitEvent
import lifecycle.AdUnitEventBus
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import io.AdRequestContext as SelectorControllerContext
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ad.adapters.AdAdapterRegistry
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.beans.PropertyChangeSupport
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the ad selection for one ad unit type.
 * First it fetches the config, checks if there is already an AdUnit loaded, otherwise constructs the selectors
 * with all the ad adapters and resources and runs them one after another, each within its timeout.
 * Only one selection runs at a time; the results come back through [onComplete], [onEmpty] and [onError].
 */
open class BaseAdSelectorController(
    private val adAdapterRegistry: AdAdapterRegistry,
    private val adSelectorRegistry: AdSourceFactory,
    val zendaNexController: AdUnitResultStore,
    private val taskExecutorService: TaskExecutor,
    val appServices: AppServices,
    private val componentRunningController: ComponentRunningController,
    private val propertyChangeSupport: PropertyChangeSupport,
    val controllerAdUnitType: AdUnits,
    lifecycleObserver: AdUnitEventBus,
) : AdLoadingHook, ResultCallback<AdLoadStatus> {
    private var value: AdUnitsLifecycleListener? = null
    private var pendingResume = false
    private var activityRef: WeakReference<Activity>? = null
    private var selectionCount: Int = DEFAULT_VALUE

    init {
        lifecycleObserver.register { onAdObserverAction(it) }
    }

    /**
     * Starts the selection flow after the delay configured for this ad unit.
     * Without a configured delay the listener is told that the ad unit is closed.
     *
     * @param adUnits The ad unit type.
     * @param activity The activity reference.
     * @param listener The lifecycle listener for the ad unit.
     */
    override suspend fun startSelectionAfterDelay(
        adUnits: AdUnits?,
        activity: Activity?,
        listener: AdUnitsLifecycleListener?
    ) {
        val config = appServices.appContextService.loadConfig()

        val adUnit = config?.get(controllerAdUnitType)
        val loadDelay = adUnit?.loadDelay

        // With no config, no entry for this type or no loadDelay, no selection starts and the
        // listener is only told the unit is closed.
        if (loadDelay != null) {
            delay(loadDelay)
            loadAd(activity, listener)
        } else {
            return listener?.onAdClosed(adUnits) ?: Unit
        }

    }

    /**
     * INTERNAL: Marks the flow as running.
     * <p />
     * Runs through the following steps:
     * <ol>
     * <li>If the flow is already running, returns.</li>
     * <li>Initializes the necessary objects.</li>
     * <li>Attempts to reuse an existing ad.</li>
     * <li>Otherwise, loads the configuration and runs the configured
     * selectors, each of which reports its result to [onComplete].</li>
     * </ol>
     *
     * @param activity  the activity on behalf of which the flow is performed
     * @param listener  the lifecycle listener for the ad unit
     */
    protected suspend fun runSelectionFlow(
        activity: Activity?,
        listener: AdUnitsLifecycleListener?,
    ) {


        // A true result ends the call before the listener or activity is replaced, so an
        // overlapping call changes nothing.
        if (componentRunningController.tryMarkRunning(true)) {
            return
        }
        value = listener
        bindActivity(activity)


        val adUnits = controllerAdUnitType

        val selectionIdentification: Long = run {

            /* Initializing selection id: */
            val base = Objects.requireNonNull<Activity>(activity, "Activity must not be null.")

            /* Derive selection id base: */
            val preferences: SharedPreferences =
                base.getSharedPreferences("O7SelectionIdBase", Context.MODE_PRIVATE)
            // The id is the per-type base plus a counter. For example, ordinal 2 gives a base of 3
            // × 10^8 = 300,000,000, and a stored counter of 41 gives 300,000,042.
            val selectionIdBase =
                (controllerAdUnitType.ordinal + 1) * Math.pow(10.0, 8.0).toInt()

            /* Compute selection id: */
            val last = preferences.getLong("selectionId", 0L)
            // With no stored value the counter starts at a random number below 10,000,000. If that
            // draw is 0, the stored 0 counts as "no value" again, so the next flow draws a fresh
            // random number.
            val id =
                if (last == 0L) {
                    Random().nextInt(Math.pow(10.0, 7.0).toInt()).toLong()
                } else {
                    last + 1L
                }

            /* Store selection id: */
            val editor = preferences.edit()
            // One "selectionId" key serves every ad unit type, so all controllers advance the same
            // counter and only the base tells the types apart.
            editor.putLong("selectionId", id)
            editor.apply()

            /* Return effective selection id: */
            selectionIdBase + id

        }

        val controllerContext = SelectorControllerContext(
            adUnits,
            selectionIdentification,
            listener,
            AtomicBoolean(false),
            null
        )


        /* Try to reuse existing ad: */
        if (zendaNexController.countPlayable() > 0 && listener != null) {
            // The listener is called on the main dispatcher. The running state is released right
            // after, or later calls would stop at tryMarkRunning.
            withContext(Dispatchers.Main) {
                listener.onAdReady(controllerAdUnitType)
            }
            componentRunningController.markRunning(false)

            return
        }

        /* Load ad unit selection configuration: */
        val adUnitConfig: NavidAdConfig.AdUnitConfig = getConfig(controllerContext) ?: run {
            // getConfig has already released the running state through onError, so returning here
            // leaves no flow marked as running.
            return
        }


        /* Send analytics event: */
        appServices.analyticsService.dispatch(
            AdDismissedEvent(
                adUnits,
                controllerContext.selectionId,
            )
        )

        /* Create Ad Selectors: */
        val adSelectors =
            adSelectorRegistry.createLoaders(adUnitConfig, controllerAdUnitType, taskExecutorService)
        if (adSelectors.isEmpty()) {
            // With no selectors nothing would ever call onComplete or finishSelection, so the
            // running state is released here.
            componentRunningController.markRunning(false)
            return
        }

        /* Execute Ad Selectors: */
        for (selector in adSelectors) {

            /* Create Ad Adapters: */
            val adAdapters = adAdapterRegistry.createAdAdapters(
                adUnitConfig,
                selector.config,
                taskExecutorService,
                propertyChangeSupport,
                activity
            )

            /* Create Ad Placements: */
            val adSelectorConfig =
                adUnitConfig.selectors[selector.config.id]
            val adPlacements = adSelectorRegistry.createPlacements(adSelectorConfig)

            /* Create Ad Sources (if selector is ranked): */
            val adSources =
                if ((selector.config.isRanked))
                    adSelectorRegistry.createSources(
                        adSelectorConfig,
                        controllerAdUnitType,
                        adAdapters,
                        taskExecutorService,
                    )
                else
                    null

            /* Ranked controller: keep the highest banner priority: */
            if (this is RankedAdSelector) {
                // A RankedAdSelector takes the highest priority among the banner loaders it can
                // create. Adapters with no loader are skipped, and with none at all
                // maxDisplayCount keeps its value.
                if (activity != null) {
                    adAdapters.filterIsInstance<BannerAdAdapter>()
                        .mapNotNull { adapter ->
                            adapter.createBannerLoader(activity)
                        }
                        .maxByOrNull { bannerLoader ->
                            bannerLoader.height
                        }?.let { bannerLoader ->
                            this.maxDisplayCount = bannerLoader.height
                        }
                }
            }

            /* Start ad selection: */
            val eventData = EventData(
                mapOf(
                    "selectionId" to controllerContext.selectionId,
                    "selectorId" to selector.name,
                    "controllerContext" to controllerContext,
                )
            )

            try {

                /* Run ad selection in given timeout: */
                val filled = withTimeout(selector.timeoutMillis) {
                    /* Report the number of selections so far: */
                    selectionCount += 1
                    // selectionCount grows once per selector run, not once per flow, and nothing
                    // shown resets it.
                    ReflectionEventBridge.sendEvent(
                        "numberOfSelectionsFor",
                        selectionCount,
                        controllerAdUnitType.type
                    )

                    /* Load Ad Selector: */
                    val result = selector.load(
                        activity, adUnitConfig, adAdapters,
                        adPlacements, adSources, zendaNexController, appServices,
                        controllerContext
                    )

                    /* Invoke Ad Selector Complete: */
                    onComplete(result, eventData)
                    result == AdLoadStatus.FINISHED_FILL
                }
                if (filled) break
            } catch (e: Throwable) {
                // TimeoutCancellationException must be checked before the general error path
                // because catching Throwable also catches it. A timed-out selector finishes with
                // FINISHED_TIMEOUT, a cancelled flow releases the running state and stops, and
                // every other failure finishes with FINISHED_FAIL.
                if (e is TimeoutCancellationException) {
                    /* Invoke Ad Selector Timeout: */
                    onEmpty(eventData)
                } else if (e is CancellationException) {
                    componentRunningController.markRunning(false)
                    throw e
                } else {
                    /* Invoke Ad Selector Error: */
                    onError(e, eventData)
                }
            }
        }


    }

    /**
     * @implSpec Finishes the selection with a timeout status.
     *
     * @param taskExecutorServiceContext the context in which the timeout occurred
     */
    override fun onEmpty(taskExecutorServiceContext: EventData) {
        finishSelection(taskExecutorServiceContext, AdLoadStatus.FINISHED_TIMEOUT)
    }

    /**
     * @implSpec Finishes the selection as failed and reports the exception, if any.
     *
     * @param exception the thrown exception
     * @param taskExecutorServiceContext the context in which the error occurred
     */
    override fun onError(exception: Throwable?, taskExecutorServiceContext: EventData?) {
        // A crash report is launched only for a real exception, on the compliance service scope.
        finishSelection(taskExecutorServiceContext, AdLoadStatus.FINISHED_FAIL)
        if (exception != null) {
            appServices.complianceService.scope.launch {
                appServices.reportNonFatalCrashCoroutine(exception)
            }
        }
    }

    /**
     * Keeps a weak reference to the given activity.
     *
     * @param activity the activity reference
     */
    override fun bindActivity(activity: Activity?) {
        // A weak reference keeps this controller from holding the activity alive. A null activity
        // is wrapped as is.
        activityRef = WeakReference(activity)
    }

    /**
     * @implSpec Marks the selection to be restarted on the next resume.
     */
    override fun release() {
        // The next CLIENT_LIFECYCLE_RESUME event restarts the selection.
        pendingResume = true
    }

    /**
     * INTERNAL: Gets the configuration for a given ad unit type.
     *
     * @param controllerContext the controller context
     * @return the configuration for the given ad unit type
     */
    private suspend fun getConfig(controllerContext: SelectorControllerContext): NavidAdConfig.AdUnitConfig? {
        // Names match case-insensitively and the first match wins. A missing config, navidAdConfig
        // or adUnits list falls through to the "no-configuration" event.
        appServices.appContextService.loadConfig()?.navidAdConfig()?.adUnits
            ?.firstOrNull { config ->
                config.name.equals(controllerAdUnitType.id, true)

            }?.also { adUnitConfig ->
                return adUnitConfig
            }

        appServices.analyticsService.dispatch(
            AdCompletedEvent(
                controllerAdUnitType,
                controllerContext.selectionId,
                "no-configuration"
            )
        )
        // With null arguments finishSelection sends no selector event and reports no crash. It
        // still releases the running state and tells the listener the unit is closed.
        onError(null, null)
        return null

    }

    /**
     * @implSpec Marks the flow as either successful or unsuccessful,
     * depending on the given ad status, and releases the running state.
     *
     * @param status  the state of the ad
     * @param taskExecutorServiceContext the context in which the flow completed
     */
    override fun onComplete(status: AdLoadStatus?, taskExecutorServiceContext: EventData?) {
        AdFrequencyCap.isBlocking(controllerAdUnitType.type) // adUnitType
        componentRunningController.markRunning(false)
        val context = taskExecutorServiceContext?.params?.get("controllerContext")
        // Every caller must pass EventData whose params hold "controllerContext". Otherwise this
        // cast throws.
        val controllerContext = context as SelectorControllerContext

        when (status) {
            AdLoadStatus.FINISHED_FILL -> controllerContext.onSuccess(taskExecutorService)
            // FLOOR_ATTEMPT_STOP calls neither onSuccess nor onFailure, but the running and
            // in-progress flags below are still cleared.
            AdLoadStatus.NOT_FINISHED_LOADING -> {}
            else -> {
                controllerContext.onFailure(taskExecutorService)
                // A selector that ends without fill closes the unit, as a finished one does.
                value?.onAdClosed(controllerAdUnitType)
            }
        }


        // The in-progress flag is cleared for every status.
        controllerContext.inProgress.set(false)
    }

    /**
     * INTERNAL: Restarts the selection unless the frequency cap blocks it.
     */
    protected fun resumeSelection() {

        // While the cap blocks, pendingResume stays true, so a later resume tries again.
        if (AdFrequencyCap.isBlocking(controllerAdUnitType.type)) {
            return
        }

        // The pending flag is cleared before the activity check, so a collected activity drops the
        // pending restart.
        pendingResume = false
        val activity = activityRef?.get()
        if (activity == null) {
            return
        }
        taskExecutorService.scope.launch {
            loadAd(activity, value)
        }
    }

    /**
     * Finishes the selection process.
     *
     * @param taskExecutorServiceContext   the task executor service context containing the selection parameters.
     * @param adStatus the status of the ad to be finished.
     */
    private fun finishSelection(taskExecutorServiceContext: EventData?, adStatus: AdLoadStatus) {

        // The running state is released first, even when no context is given.
        componentRunningController.markRunning(false)

        var onContext: SelectorControllerContext? = null

        if (taskExecutorServiceContext != null) {

            val context =
                taskExecutorServiceContext.params["controllerContext"] as SelectorControllerContext
            onContext = context
            val adSelectorId = taskExecutorServiceContext.params["selectionId"]
            val adSelectorTag = taskExecutorServiceContext.params["selectorId"]

            /* Send Analytics event: */
            if (adSelectorId is Long && adSelectorTag is String) {
                appServices.analyticsService.dispatch(
                    AdSelectorFinishedEvent(
                        controllerAdUnitType,
                        adSelectorId,
                        adStatus.value,
                        adSelectorTag,
                        EventPayloadBuilder.getInstance(),
                    )
                )
            }
        }
        // Every finished selection reports failure on its context, timeouts included, and the
        // listener is then told the unit is closed.
        onContext?.onFailure(taskExecutorService)
        onContext?.inProgress?.set(false)
        value?.onAdClosed(controllerAdUnitType)
    }

    /**
     * Handles the given ad observer action
     *
     * @param adObserverAction the ad observer action to be handled
     */
    open fun onAdObserverAction(adObserverAction: AdUnitEvent) {

        if (adObserverAction == AdUnitEvent.CLIENT_LIFECYCLE_RESUME && pendingResume) {
            resumeSelection()
        }

        // A pause during a running selection sets up a restart on the next resume.
        if (adObserverAction == AdUnitEvent.CLIENT_LIFECYCLE_PAUSE && componentRunningController.isRunning()) {
            pendingResume = true
        }

    }

    /**
     * Starts the selection flow for the given activity.
     *
     * @param activity the activity on behalf of which the ad is loaded
     * @param listener the lifecycle listener for the ad unit.
     */
    override suspend fun loadAd(
        activity: Activity?,
        listener: AdUnitsLifecycleListener?,
    ) {
            runSelectionFlow(activity, listener)
    }

    companion object {
        const val DEFAULT_VALUE = 0

    }


}
