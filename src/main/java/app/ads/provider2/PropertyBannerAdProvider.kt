/*
 * Creates a BannerAdUnit for AdUnits.ADJUSTABLE_BANNER; apart from that constant, it builds the
 * unit exactly as DefaultBannerAdProvider does. Each get call resolves the adapter provider,
 * selector factory, storage, scheduler and app services again. It then adds the shared
 * ComponentRunningController from its registry holder and the ActivityRef's PropertyChangeSupport,
 * and passes the lifecycle sink last.
 */
package app.ads.provider2

import ads.adapter.AdAdapterProvider
import ads.selection.AdSelectorFactory
import zendanex.AdUnitStorage
import app.fill.TaskScheduler
import app.promo.state.ComponentRunningController
import app.promo.state.ComponentRunningRegistry
import banner.BannerAdUnit
import com.ixtenix.inventory.api.core.AdUnits
import app.activity.injection.ActivityRef
import app.activity.injection.Provider2
import lifecycle.AdUnitEventSink
import presentation.AppServices
import java.beans.PropertyChangeSupport

class PropertyBannerAdProvider(
    val adapterRegistryProvider: inject.Provider2<AdAdapterProvider>,
    val selectorRegistryProvider: inject.Provider2<AdSelectorFactory>,
    val storageControllerProvider: inject.Provider2<AdUnitStorage>,
    val executorServiceProvider: inject.Provider2<TaskScheduler>,
    val appServicesProvider: inject.Provider2<AppServices>,
    val propertyChangeHolder: ActivityRef,
    val lifecycleObserverProvider: inject.Provider2<AdUnitEventSink>
) : Provider2 {
    /**
     * Both casts run while the arguments are evaluated, so a mismatched registry entry or property
     * holder throws ClassCastException and no unit is created.
     */
    override fun get(): BannerAdUnit =
        BannerAdUnit(adapterRegistryProvider.get(),
                selectorRegistryProvider.get(),
                storageControllerProvider.get(),
                executorServiceProvider.get(),
                appServicesProvider.get(),
                ComponentRunningRegistry.InstanceHolder.INSTANCE.get() as ComponentRunningController,
                propertyChangeHolder.propertyChangeSupport as PropertyChangeSupport,
                AdUnits.ADJUSTABLE_BANNER,
                lifecycleObserverProvider.get())
}
