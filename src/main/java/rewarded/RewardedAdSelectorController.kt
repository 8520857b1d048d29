package rewarded

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import components.ComponentRunningController
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import selection.BaseAdSelectorController

/** The rewarded unit's selection (NavidadComponent's rewarded loader): the mediation's selection round for it. */
class RewardedAdSelectorController(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSourceFactory,
    zendaNexController: AdUnitResultStore,
    taskExecutorService: TaskExecutor,
    appServices: AppServices,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    adUnits: AdUnits,
    lifecycleObserver: AdUnitEventBus,
) : BaseAdSelectorController(adAdapterRegistry, adSelectorRegistry, zendaNexController, taskExecutorService,
    appServices, componentRunningController, propertyChangeSupport, adUnits, lifecycleObserver)
