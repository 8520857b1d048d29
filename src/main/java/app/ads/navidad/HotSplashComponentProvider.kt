package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import selection.BaseAdSelectorController
import xv.a_2
import components.ComponentRunningController

/**
 * Uses the same BaseAdSelectorController as the splash and native providers. Only
 * AdUnits.HOT_SPLASH sets it apart.
 */
class HotSplashComponentProvider(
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
     * Arguments are positional, and a new controller is built on every call.
     */
    override fun get(): Any = BaseAdSelectorController(
        adAdapterRegistry.get(), adSelectorRegistry.get(), zendaNexController.get(), taskExecutorService.get(),
        appServices.get(), componentRunningController.get(), propertyChangeSupport.get(),
        AdUnits.HOT_SPLASH, lifecycleObserver.get()
    )
}
