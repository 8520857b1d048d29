/*
 * Runs ad selection for one ad unit type. loadAd claims the shared running flag, derives a
 * persisted selection id, and returns early when stored ads exist. Otherwise it looks up the
 * unit's config and tries each selector in turn, each under its own timeout, until one fills.
 * Selector outcomes come back through onComplete, onTimeout and onError; the last two go through
 * finishSelection, which stops the running flag, tracks an event and notifies listeners. Observer
 * actions set or consume startPending, so a selection cut off by a client stop restarts on the
 * next start with the weakly held activity and the last callback.
 */
package ads.selection

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import app.ads.request.AdUnitPreloader
import app.ads.events.AdClosedEvent
import app.ads.events.AdCompletedEvent
import app.ads.events.AdUnitEvent
import ads3.AdUnitLoadListener
import app.fill.AdFillResult
import app.fill.FillCallback
import app.fill.RequestParams
import app.fill.TaskScheduler
import app.promo.state.ComponentRunningController
import app.util.Strings
import ads.activity.ActivityAdapterBinder
import ads.activity.ActivityBoundSelectorController
import ads.adapter.AdAdapterProvider
import ads.blocking.AdObserverAction
import ads.model.AdType
import zendanex.AdUnitStorage
import diagnostics.DebugValues
import presentation.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.selection.AdSelector
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.beans.PropertyChangeSupport
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow

open class BaseAdSelectorController(
    private val adAdapterRegistry: AdAdapterProvider,
    private val adSelectorRegistry: AdSelectorFactory,
    private val zendaNexController: AdUnitStorage,
    private val taskExecutorService: TaskScheduler,
    private val appServices: AppServices,
    private val componentRunningController: ComponentRunningController,
    private val propertyChangeSupport: PropertyChangeSupport,
    private val controllerAdUnitType: AdUnits,
    lifecycleObserver: ads.blocking.AdObserver
) : ActivityAwareLoader, FillCallback<AdFillResult> {

    /**
     * Held weakly so the controller does not keep an Activity alive; restartSelectionIfPending
     * gives up once it has been cleared.
     */
    private var activityRef: WeakReference<Activity?>? = null
    /**
     * Set by release and by a client-lifecycle stop during a running selection; only
     * restartSelectionIfPending clears it.
     */
    private var startPending = false
    private var selectionCount = 0
    /**
     * Last callback given to loadAd, stored even when selection then returns early;
     * finishSelection notifies it and restarts reuse it.
     */
    private var selectionCallback: AdUnitLoadListener? = null

    init {
        // Registered at construction, so lifecycle actions reach onAdObserverAction for the
        // controller's whole life.
        lifecycleObserver.addObserver { onAdObserverAction(it) }
    }

    override fun setActivity(activity: Activity?) {
        // A null activity is still wrapped, so activityRef is non-null but get() yields null.
        this.activityRef = WeakReference(activity)
    }

    override fun release() {
        // Stops nothing itself; it only marks a restart for the next CLIENT_LIFECYCLE_START.
        startPending = true
    }

    override suspend fun loadAd(
        activity: Activity?,
        callback: AdUnitLoadListener?
    ) {
        startSelectionCoroutine(activity, callback)
    }

    open suspend fun restartSelectionAfterDelay(
        adUnit: AdUnits,
        activity: Activity?,
        callback: AdUnitLoadListener?
    ) {
        // The delay comes from the config entry for this controller's type, not for the adUnit
        // argument.
        val restartDelay = appServices.configRepository.getConfig()
            ?.getAdUnit(controllerAdUnitType)
            ?.restartDelay
        // With no config or no delay, the callback gets adUnit at once and no reload happens.
        if (restartDelay == null) {
            callback?.onAdUnitLoaded(adUnit)
            return
        }
        delay(restartDelay)
        loadAd(activity, callback)
    }

    override fun onTimeout(taskExecutorServiceContext: RequestParams) {
        finishSelection(AdFillResult.FINISHED_TIMEOUT, taskExecutorServiceContext)
    }

    override fun onComplete(result: AdFillResult, params: RequestParams?) {
        controllerAdUnitType.name
        AdType.isBlocked(controllerAdUnitType.type)
        // The running flag is cleared before dispatch so a later loadAd can start.
        componentRunningController.stop()
        // params must carry an AdUnitPreloader under controllerContext; the non-null cast throws
        // otherwise.
        val controller = params?.params?.get("controllerContext") as AdUnitPreloader
        // Results are told apart by declaration order: the first notifies through the context, the fifth notifies nobody.
        when (result.ordinal) {
            0 -> controller.notifyLoaded(taskExecutorService)
            4 -> {}
            else -> if (controller.adUnit != null && controller.listener != null && !controller.notified.getAndSet(true)) {
                taskExecutorService.execute(Runnable { controller.listener?.onAdUnitLoaded(controller.adUnit) })
            }
        }
        // Clearing the flag afterwards lets a later result on the same context notify again.
        controller.notified.set(false)
    }

    override fun onError(error: Throwable?, params: RequestParams?) {
        // A null error, as sent by findAdUnitConfig, only finishes the selection; a real one is
        // reported in a launched coroutine, so onError does not wait for it.
        finishSelection(AdFillResult.FINISHED_FAIL, params)
        error?.let {
            appServices.scopeProvider.getScope().launch { appServices.reportError(it) }
        }
    }

    open fun onAdObserverAction(adObserverAction: AdObserverAction) {
        if (adObserverAction == AdObserverAction.CLIENT_LIFECYCLE_START && startPending) {
            restartSelectionIfPending()
        }
        if (adObserverAction == AdObserverAction.CLIENT_LIFECYCLE_STOP && componentRunningController.isRunning()) {
            startPending = true
        }
    }

    private suspend fun startSelectionCoroutine(activity: Activity?, callback: AdUnitLoadListener?) {
        // Stored before the early return, so a call made while a selection runs still replaces the
        // callback that finishSelection will notify.
        selectionCallback = callback
        // getAndSetRunning claims the flag; if a selection already holds it, or there is no
        // activity, nothing starts.
        if (activity == null || componentRunningController.getAndSetRunning()) return
        setActivity(activity)

        // Selection ids are a per-device counter offset by the ad unit's position.
        val prefs = activity.getSharedPreferences("O7SelectionIdBase", Context.MODE_PRIVATE)
        // For ordinal 2 the base is 3 × 100,000,000 = 300,000,000.
        val selectionBase = (controllerAdUnitType.ordinal + 1) * 10.0.pow(8.0).toInt()
        var selectionId = prefs.getLong("selectionId", 0)
        // The first id is random in [0, 10^7); later ones increment, so a stored 42 becomes 43 and
        // the final id 300,000,043. A random 0 is stored as 0 and re-rolled next time.
        selectionId = if (selectionId == 0L) {
            Random().nextInt(10.0.pow(7.0).toInt()).toLong()
        } else {
            selectionId + 1
        }
        // One "selectionId" key serves every ad unit type, so the counter advances across all of
        // them.
        prefs.edit { putLong("selectionId", selectionId) }

        // Becomes the context's notified flag, read by onComplete and finishSelection.
        val tracking = AtomicBoolean(false)
        val context = AdUnitPreloader(
            controllerAdUnitType,
            selectionId + selectionBase,
            callback,
            tracking
        )

        // Stored ads skip selection only when there is a callback; it is told on the main thread
        // that the unit is ready.
        if (hasStoredAds() && callback != null) {
            zendaNexController.storedAdCount()
            callback.toString()
            withContext(Dispatchers.Main) {
                callback.onAdUnitReady(controllerAdUnitType)
            }
            componentRunningController.stop()
            return
        }

        // On a miss findAdUnitConfig has already tracked the failure and finished the selection,
        // so returning here leaves nothing running.
        val config = findAdUnitConfig(context) ?: return
        val ids = context.selectionId
        appServices.eventTracker.handle(
            AdCompletedEvent(
                "ad-selection-started",
                "navidad",
                controllerAdUnitType.getId(),
                null,
                ids,
                null,
                null,
                null,
                null,
                true
            )
        )

        val selectors: List<AdSelector> = adSelectorRegistry.createSelectors(config, controllerAdUnitType, taskExecutorService)
        // With no selectors the flag is stopped and no callback is notified.
        if (selectors.isEmpty()) {
            componentRunningController.stop()
            return
        }

        for (selector in selectors) {
            selector.type().name
            val selectorType = selector.type().configKey
            val adapters = adAdapterRegistry.createAdapters(
                config,
                selector.type(),
                taskExecutorService,
                propertyChangeSupport,
                activity
            )
            val selectorConfig = config.selectors.get(selector.type().configKey) as NavidAdConfig.SelectorConfig?
            val ageFilters = adSelectorRegistry.createFilters(selectorConfig)
            // Guards are built only for selector types that support them; otherwise select
            // receives null.
            val guard = if (selector.type().supportsGuards()) {
                adSelectorRegistry.createGuards(selectorConfig, controllerAdUnitType, adapters, taskExecutorService)
            } else {
                null
            }
            // Adapters are bound to the activity only when a subclass implements
            // ActivityBoundSelectorController.
            if (this is ActivityBoundSelectorController && adapters.isNotEmpty()) {
                ActivityAdapterBinder.bind(activity, adapters)
            }
            // onComplete and finishSelection read these keys back, so the names must stay in step.
            val params = RequestParams(
                mapOf(
                    "selectionId" to context.selectionId,
                    "selectorId" to selector.id(),
                    "controllerContext" to context
                )
            )
            // runCatching also catches TimeoutCancellationException and a cancelled flow, which are
            // told apart from other failures below; a fill ends the flow.
            var filled = false
            val failure = runCatching {
                withTimeout(selector.timeoutMillis()) {
                    // Counted before select runs, so attempts that time out are counted too.
                    selectionCount++
                    DebugValues.set("numberOfSelectionsFor", selectionCount, controllerAdUnitType.type)
                    // LEVELPLAY is checked first, so adapters matching both ids record LEVELPLAY.
                    val mediationType = when {
                        adapters.any { it.getSdkId()?.contains("levelplay") == true } -> MediationType.LEVELPLAY
                        adapters.any { it.getSdkId()?.contains("max") == true } -> MediationType.MAX
                        else -> MediationType.O7
                    }
                    SelectedMediations.byAdUnit.value[controllerAdUnitType] = mediationType
                    // filled is true only for result ordinal 0, the same case onComplete treats as
                    // loaded.
                    this@BaseAdSelectorController.onComplete(
                        selector.select(
                            activity,
                            config,
                            adapters,
                            ageFilters,
                            guard,
                            zendaNexController,
                            appServices,
                            context
                        ).also { filled = it.ordinal == 0 },
                        params
                    )
                }
            }.exceptionOrNull()
            // TimeoutCancellationException is a CancellationException, so it must be checked first
            // or a timeout would be rethrown.
            if (failure is TimeoutCancellationException) {
                onTimeout(params)
            } else if (failure is CancellationException) {
                // Real cancellation stops the flag and is rethrown so the caller's coroutine
                // cancels normally.
                componentRunningController.stop()
                throw failure
            } else if (failure != null) {
                onError(failure, params)
            }
            // Only a fill ends the loop; a timeout, an error or any other result moves on to the
            // next selector.
            if (filled) break
        }
    }

    fun finishSelection(result: AdFillResult, params: RequestParams?) {
        componentRunningController.stop()
        val controller: AdUnitPreloader?
        if (params != null) {
            val selectorContext = params.params
            controller = selectorContext["controllerContext"] as AdUnitPreloader
            val selectorPrefix = selectorContext["selectionId"]
            val selectorId = selectorContext["selectorId"]
            // The event is tracked only when both values have the expected types; the running flag
            // has already been stopped either way.
            if (selectorPrefix is Long && selectorId is String) {
                val eventCode = result.code
                val duration = Strings.create()
                appServices.eventTracker.handle(
                    AdUnitEvent(
                        controllerAdUnitType,
                        selectorPrefix,
                        eventCode,
                        selectorId,
                        duration
                    )
                )
            }
        } else {
            controller = null
        }
        // The same once-only notification as in onComplete; with null params there is no context
        // to notify.
        if (controller != null && controller.adUnit != null && controller.listener != null && !controller.notified.getAndSet(true)) {
            taskExecutorService.execute(Runnable { controller.listener?.onAdUnitLoaded(controller.adUnit) })
        }
        controller?.notified?.set(false)
        // selectionCallback is notified with this controller's own type on the calling thread, as
        // well as the context listener.
        this.selectionCallback?.onAdUnitLoaded(controllerAdUnitType)
    }

    fun restartSelectionIfPending() {
        // Blocked types never restart, and startPending stays set for a later start.
        if (AdType.isBlocked(controllerAdUnitType.type)) return
        startPending = false
        // startPending is cleared before this check, so a collected activity drops the restart.
        val activity = activityRef?.get() ?: return
        // Launched on the scheduler's scope because onAdObserverAction is not a suspend function.
        taskExecutorService.getScope().launch {
            loadAd(activity, selectionCallback)
        }
    }

    suspend fun findAdUnitConfig(context: AdUnitPreloader): NavidAdConfig.AdUnitConfig? {
        val adUnits = appServices.configRepository.getConfig()?.navidAdConfig?.getAdUnits()
        // Matched case-insensitively against the system name; the first match wins.
        val match = adUnits?.firstOrNull { it.name.equals(controllerAdUnitType.getSystemName(), ignoreCase = true) }
        if (match == null) {
            val selectionId = context.selectionId
            appServices.eventTracker.handle(
                AdClosedEvent(
                    "ad-selection-start-failed",
                    "navidad",
                    controllerAdUnitType.getId(),
                    null,
                    selectionId,
                    null,
                    "no-configuration",
                    null,
                    null,
                    true
                )
            )
        }
        val failed = match == null
        // With null params this stops the flag and notifies selectionCallback, but tracks no
        // AdUnitEvent.
        if (failed) onError(null, null)
        return match
    }

    open suspend fun hasStoredAds(): Boolean {
        return zendaNexController.storedAdCount() > 0
    }
}
