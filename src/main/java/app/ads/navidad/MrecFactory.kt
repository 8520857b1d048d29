/*
 * Supplies an AdSessionController bound to AdUnits.TTFTV_MREC from eight providers resolved inside
 * get(). Its inputs match those of InlineBannerFactory. The type it builds is the session
 * controller, not the embedded display controller that AdDisplayFactory returns as
 * MrecAdController.
 */
package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import ads.session.AdSessionController
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import components.ComponentRunningController
import javax.inject.Provider

class MrecFactory(
    @JvmField val adAdapterRegistry: Provider<AdAdapterRegistry>,
    @JvmField val adSelectorRegistry: Provider<AdSourceFactory>,
    @JvmField val zendaNexController: Provider<AdUnitResultStore>,
    @JvmField val taskExecutorService: Provider<TaskExecutor>,
    @JvmField val appServices: Provider<AppServices>,
    @JvmField val componentRunningController: Provider<ComponentRunningController>,
    @JvmField val propertyChangeSupport: Provider<PropertyChangeSupport>,
    @JvmField val lifecycleObserver: Provider<AdUnitEventBus>,

    ): Factory<AdSessionController> {
    override fun get(): AdSessionController {
        // Each call builds a fresh session controller with the unit as a fixed constant. The
        // provider held as zendaNexController supplies the AdUnitResultStore, and
        // adSelectorRegistry supplies an AdSourceFactory.
        return  AdSessionController(
            adAdapterRegistry = adAdapterRegistry.get(),
            adSelectorRegistry = adSelectorRegistry.get(),
            zendaNexController = zendaNexController.get(),
            taskExecutorService = taskExecutorService.get(),
            appServices = appServices.get(),
            componentRunningController = componentRunningController.get(),
            propertyChangeSupport = propertyChangeSupport.get(),
            adUnit = AdUnits.TTFTV_MREC,
            lifecycleObserver = lifecycleObserver.get(),
        )
    }
}
