package bannerdisplay

import ads.execution.TaskExecutor
import ads.results.AdUnitResult
import ads.results.AdUnitState
import analytics.EventPayloadBuilder
import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.ads.display.BannerTimeTracker
import app.ads.overlay.AppServices
import banner.ads.AdDisplayController
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import display.AdCache
import display.DisplayState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lifecycle.AdUnitEvent
import lifecycle.AdUnitEventBus
import params.AdLoadParams
import sizing.BannerSizing
import support.DisplayStateController

/** A banner unit's display state: its result store, as DisplayState. */
class BannerDisplayState(store: ads.results.AdUnitResultStore) : DisplayState(store)

/**
 * The display of a banner unit, as the first commit's banner.ads.BannerAdController drives it:
 * while the engine's banner is up (show until hide), the unit's best READY banner goes in the
 * engine's container (laid out by [sizing]) on the main thread and is marked displayed; with none
 * stored the unit's selection is asked for one (RESUME_SELECTION, on which its RankedAdSelector
 * restarts), again every 3 s while none comes, and a banner the selection stores goes up when it
 * comes. A shown banner is refreshed:
 * after its refresh interval (the displayed threshold) its time is moved on past its display and
 * the selection is asked again, and the next banner it stores replaces the shown one. The banner
 * the engine hid comes back on the next show until a newer one is stored; hide takes it out.
 */
class BannerDisplayController(
    val cache: AdCache,
    val state: BannerDisplayState,
    val taskExecutor: TaskExecutor,
    val sizing: BannerSizing,
    val appServices: AppServices,
    val eventPayloadBuilder: EventPayloadBuilder,
    val adUnits: AdUnits,
    val displayStateController: DisplayStateController,
    val eventBus: AdUnitEventBus,
) : AdDisplayController {

    /** The show the engine asked for and has not hidden: its container and listener. */
    private var request: Pair<AdLoadParams, AdUnitsEventListener>? = null
    private var current: AdUnitResult? = null
    private var refresh: Job? = null

    init {
        eventBus.register { event ->
            if (event == AdUnitEvent.AD_UNIT_RESULT_ADDED_TO_STORAGE) request?.let { (params, listener) ->
                nextReady()?.let { display(it, params, listener) }
            }
        }
    }

    /** The best-ranked READY banner (a shown or replaced one ranks too, but is not READY). */
    private fun nextReady(): AdUnitResult? =
        cache.store.getSortedResults(null)?.firstOrNull { it.state == AdUnitState.READY && it.adapter is BannerAdAdapter }

    override fun prepare() = hide()

    override fun show(adLoadParams: AdLoadParams, activity: Activity?, listener: AdUnitsEventListener) {
        request = adLoadParams to listener
        val result = nextReady() ?: current?.takeIf { it.state == AdUnitState.DISPLAYED }
        if (result == null) {
            // As the first commit's loadNextAd with no slot: asked again after its retry delay (3 s)
            // while the engine's banner stays up and nothing has come.
            eventBus.post(AdUnitEvent.RESUME_SELECTION)
            askAgainIn(RETRY_DELAY_MS) { show(adLoadParams, null, listener) }
            return
        }
        display(result, adLoadParams, listener)
    }

    private fun display(result: AdUnitResult, adLoadParams: AdLoadParams, listener: AdUnitsEventListener) {
        val adapter = result.adapter as BannerAdAdapter
        taskExecutor.executeOnMainThread {
            val view = adapter.createView(null)
            if (view == null) {
                listener.onAdError(adUnits, adapter.getAdapterName(), "no banner view")
                return@executeOnMainThread
            }
            displayStateController.hide()
            sizing.place(adLoadParams.container, view)
            displayStateController.shownView = view
            listener.onAdShown(adUnits)
        }
        // The banner it replaces is done: the store expires it when the new one is displayed.
        if (result !== current) current?.state = AdUnitState.COMPLETED
        if (result.state == AdUnitState.READY) state.onDisplayed(result)
        current = result
        refresh?.cancel()
        // As the first commit's BannerAdController at its refresh: the shown banner's time is moved on
        // past its display (BannerTimeTracker: ending, then completed), so it is no longer playable
        // and the selection loads the next one, which replaces it (and the store expires it).
        adapter.getRefreshIntervalMillis().takeIf { it > 0 }?.let { interval ->
            askAgainIn(interval) {
                (result as? BannerTimeTracker)?.updatePosition(interval)
                cache.store.onResultDisplayed(result)
                eventBus.post(AdUnitEvent.RESUME_SELECTION)
            }
        }
    }

    /** Runs [ask] after [millis] if the engine's banner is still up; a later call replaces it. */
    private fun askAgainIn(millis: Long, ask: () -> Unit) {
        refresh?.cancel()
        refresh = taskExecutor.scope.launch {
            delay(millis)
            if (request != null) ask()
        }
    }

    override fun hide() {
        request = null
        refresh?.cancel()
        taskExecutor.executeOnMainThread { displayStateController.hide() }
    }

    companion object {
        /** The first commit's BannerAdController.DEFAULT_RETRY_DELAY_MS. */
        val RETRY_DELAY_MS: Long = TimeUnit.SECONDS.toMillis(3L)
    }
}
