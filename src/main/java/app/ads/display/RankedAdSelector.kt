/*
 * Selector controller that adds maxDisplayCount, which AdShowCoordinator.getFormat reads, and
 * filters lifecycle events. RESUME_SELECTION calls resumeSelection directly. POPULATE_STORE and
 * DESTROY_ALL go to BaseAdSelectorController. All other events are ignored. Each path requires
 * LoggerProvider.getLogger() to be non-null, so with no logger any event throws
 * NullPointerException.
 */
package app.ads.display

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.markers.LoggerProvider
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import components.ComponentRunningController
import app.media.util2.AppUtils.dpToPx
import java.beans.PropertyChangeSupport
import java.util.Objects
import lifecycle.AdUnitEvent
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import selection.BaseAdSelectorController

class RankedAdSelector(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSourceFactory,
    zendaNexController: AdUnitResultStore,
    taskExecutorService: TaskExecutor,

    appServices: AppServices,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    adUnit: AdUnits,
    lifecycleObserver: AdUnitEventBus

) : BaseAdSelectorController(
    adAdapterRegistry,
    adSelectorRegistry,
    zendaNexController,
    taskExecutorService,
    appServices,
    componentRunningController,
    propertyChangeSupport,
    adUnit,
    lifecycleObserver
) {
    /**
     * Starts at 50 dp converted to pixels, the same value AdShowCoordinator falls back to for
     * other selectors.
     */
    var maxDisplayCount: Int = dpToPx(50)

    override fun onAdObserverAction(adObserverAction: AdUnitEvent) {
        // Throws if the logger is missing
        Objects.requireNonNull(LoggerProvider.getLogger())
        // Used as a statement, so the else branch's null is discarded and unlisted events do
        // nothing.
        when (adObserverAction) {
            AdUnitEvent.RESUME_SELECTION -> {
                Objects.requireNonNull(LoggerProvider.getLogger())
                resumeSelection()
            }
            AdUnitEvent.POPULATE_STORE -> {
                Objects.requireNonNull(LoggerProvider.getLogger())
                super.onAdObserverAction(adObserverAction)
            }
            AdUnitEvent.DESTROY_ALL -> {
                Objects.requireNonNull(LoggerProvider.getLogger())
                super.onAdObserverAction(adObserverAction)
            }

            else -> null
        }

        // Checked again after dispatch, so a logger missing at that point also throws.
        Objects.requireNonNull(LoggerProvider.getLogger())
    }
}
