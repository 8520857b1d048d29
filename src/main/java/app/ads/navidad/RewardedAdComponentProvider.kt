/*
 * Builds a RewardedAdSelectorController for AdUnits.DEFAULT_REWARDED. Its eight injected providers
 * are identical to those the base selector factories take. The result store, executor, app
 * services, running controller, PropertyChangeSupport and event bus are all handed in, with the
 * fixed ad unit added. Only the concrete controller class and the constant set this factory apart
 * from the native and splash ones.
 */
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
import javax.inject.Provider
import components.ComponentRunningController

class RewardedAdComponentProvider(
    val adAdapterRegistry: Provider<AdAdapterRegistry>,
    val adSelectorRegistry: Provider<AdSourceFactory>,
    val zendaNexController: Provider<AdUnitResultStore>,
    val taskExecutorService: Provider<TaskExecutor>,
    val appServices: Provider<AppServices>,
    val componentRunningController: Provider<ComponentRunningController>,
    val propertyChangeSupport: Provider<PropertyChangeSupport>,
    val lifecycleObserver: Provider<AdUnitEventBus>
) : Factory<Any> {
    /**
     * Every call resolves the eight providers in order and returns a new controller, with the ad
     * unit placed eighth.
     */
    override fun get(): Any = RewardedAdSelectorController(
        adAdapterRegistry.get(), adSelectorRegistry.get(), zendaNexController.get(), taskExecutorService.get(),
        appServices.get(), componentRunningController.get(), propertyChangeSupport.get(),
        AdUnits.DEFAULT_REWARDED, lifecycleObserver.get()
    )
}
