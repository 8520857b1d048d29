package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import rewarded.RewardedAdSelectorController
import selection.AdSourceFactory
import xv.a_2
import components.ComponentRunningController

/**
 * Takes the same inputs as the native and splash providers but builds the rewarded selector
 * controller for the default rewarded unit.
 */
class RewardedAdComponentProvider(
    val adAdapterRegistry: a_2<AdAdapterRegistry>,
    val adSelectorRegistry: a_2<AdSourceFactory>,
    val zendaNexController: a_2<AdUnitResultStore>,
    val taskExecutorService: a_2<TaskExecutor>,
    val appServices: a_2<AppServices>,
    val componentRunningController: a_2<ComponentRunningController>,
    val propertyChangeSupport: a_2<PropertyChangeSupport>,
    val lifecycleObserver: a_2<AdUnitEventBus>
) : Factory<Any> {
    /**
     * Arguments are positional. The AdUnits value goes eighth, before the event bus, as the other
     * selector providers also do.
     */
    override fun get(): Any = RewardedAdSelectorController(
        adAdapterRegistry.get(), adSelectorRegistry.get(), zendaNexController.get(), taskExecutorService.get(),
        appServices.get(), componentRunningController.get(), propertyChangeSupport.get(),
        AdUnits.DEFAULT_REWARDED, lifecycleObserver.get()
    )
}
