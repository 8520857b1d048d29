/*
 * Selector controller whose load runs the base selection flow behind a callback wrapper. When an
 * ad is closed, the wrapper starts a new delayed selection instead of reporting the close. As a
 * result, one loadAd call keeps cycling selections until something outside stops it.
 */
package app.factory

import ad.adapters.AdAdapterRegistry
import android.app.Activity
import app.adapter.AdUnitsLifecycleListener
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.launch
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import selection.BaseAdSelectorController
import components.ComponentRunningController
import java.beans.PropertyChangeSupport

class IxbeVanAdSelectorController(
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
    override suspend fun loadAd(activity: Activity?, listener: AdUnitsLifecycleListener?) {
        // The wrapper holds the controller and activity so that it can restart selection itself.
        runSelectionFlow(activity, SelectionCallback(listener, this, activity))
    }

    // ---- inner callback ----

    private class SelectionCallback(
        private val listener: AdUnitsLifecycleListener?,
        private val controller: IxbeVanAdSelectorController,
        private val activity: Activity?
    ) : AdUnitsLifecycleListener {

        override fun onAdReady(units: AdUnits?) {
            // With a null listener, readiness is simply dropped.
            listener?.onAdReady(units)
        }

        override fun onAdClosed(units: AdUnits?) {
            // Restarts the selection on the app's coroutine scope
            val scope = controller.appServices.complianceService.getScope()
            // The caller's original listener is passed on, not this wrapper. The launch returns
            // immediately, so onAdClosed does not wait for the delay. The close is never forwarded
            // to the listener.
            scope.launch {
                controller.startSelectionAfterDelay(units, activity, listener)
            }
        }
    }
}
