/*
 * Handles ad unit events for the base selector controller. A failed show goes to the base
 * handling. A loaded ad resumes selection only when the first stored result is in the ENDING
 * state. Any other event is logged and otherwise ignored. The constructor adds no state; it passes
 * every dependency to the base class unchanged.
 */
package ads.session

import ad.adapters.AdAdapterRegistry
import com.ixtenix.inventory.api.core.AdUnits
import components.ComponentRunningController
import ads.execution.TaskExecutor
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEvent
import lifecycle.AdUnitEventBus
import ads.markers.LoggerProvider
import ads.results.AdUnitResultStore
import ads.results.AdUnitState
import selection.AdSourceFactory
import selection.BaseAdSelectorController
import app.ads.overlay.AppServices

/**
 * Контроллер выбора рекламы, обрабатывающий действия наблюдателя: при загруженной рекламе
 * возобновляет выбор, если последний результат находится в состоянии завершения.
 */
class AdSessionController : BaseAdSelectorController {
    constructor(
        adAdapterRegistry: AdAdapterRegistry, adSelectorRegistry: AdSourceFactory,
        zendaNexController: AdUnitResultStore, taskExecutorService: TaskExecutor, appServices: AppServices,
        componentRunningController: ComponentRunningController, propertyChangeSupport: PropertyChangeSupport,
        adUnit: AdUnits, lifecycleObserver: AdUnitEventBus
    ) : super(
        adAdapterRegistry, adSelectorRegistry, zendaNexController, taskExecutorService, appServices,
        componentRunningController, propertyChangeSupport, adUnit, lifecycleObserver
    ) {
    }

    /**
     * The entry and exit debug logs frame each event, but the early returns in the loaded branch
     * skip the exit log.
     */
    override fun onAdObserverAction(adObserverAction: AdUnitEvent) {
        LoggerProvider.getLogger().debug("Received ad observer action $adObserverAction")
        when (adObserverAction) {
            AdUnitEvent.FAILED_TO_SHOW -> {
                LoggerProvider.getLogger().debug("Calling super method for action $adObserverAction")
                super.onAdObserverAction(adObserverAction)
            }
            AdUnitEvent.LOADED_AD -> {
                LoggerProvider.getLogger().debug("Checking latest result for action $adObserverAction")
                // Выбор возобновляется только если последний результат завершается.
                val latest = zendaNexController.getFirstResult(
                    null
                )
                // getFirstResult is called with null; if no result is stored, the event is dropped
                // with an error log and selection is left as it is.
                if (latest == null) {
                    LoggerProvider.getLogger().error("Ignoring ad observer event, no ad is loaded.")
                    return
                }
                // A result in any state other than ENDING also stops here, so resumeSelection runs
                // only for an ENDING result.
                if (AdUnitState.ENDING != latest.state) {
                    LoggerProvider.getLogger().error("Ignoring ad observer event, the ad is not ending.")
                    return
                }
                resumeSelection()
            }
            else -> {
            }
        }
        LoggerProvider.getLogger().debug("Done hadling ad observer action $adObserverAction")
    }
}
