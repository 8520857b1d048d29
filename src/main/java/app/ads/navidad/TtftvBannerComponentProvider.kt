package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import app.ads.display.RankedAdSelector
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import xv.a_2
import components.ComponentRunningController

/**
 * Unlike the other banner providers, this one builds a RankedAdSelector from the
 * selector-controller dependencies rather than a BannerAdController.
 */
class TtftvBannerComponentProvider(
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
     * AdUnits.TTFTV_BANNER is passed eighth, before the event bus, just as the selector providers
     * pass their unit.
     */
    override fun get(): Any = RankedAdSelector(
        adAdapterRegistry.get(), adSelectorRegistry.get(), zendaNexController.get(), taskExecutorService.get(),
        appServices.get(), componentRunningController.get(), propertyChangeSupport.get(),
        AdUnits.TTFTV_BANNER, lifecycleObserver.get()
    )
}
