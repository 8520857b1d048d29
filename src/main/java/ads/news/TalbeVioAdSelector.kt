/*
 * Loads an ad for one ad unit by running the shared selection flow of BaseAdSelectorController,
 * which receives every constructor dependency unchanged. loadAd wraps the caller's listener: a
 * ready unit passes straight through, while a close event schedules a delayed selection that
 * reports to the same caller listener.
 */
package ads.news

import android.app.Activity
import app.adapter.AdUnitsLifecycleListener
import app.ads.overlay.AppServices
import lifecycle.AdUnitEventBus
import com.ixtenix.inventory.api.core.AdUnits
import components.ComponentRunningController
import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import java.beans.PropertyChangeSupport
import kotlinx.coroutines.launch
import selection.AdSourceFactory
import selection.BaseAdSelectorController

internal class TalbeVioAdSelector(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSourceFactory,
    zendaNexController: AdUnitResultStore,
    taskExecutorService: TaskExecutor,
    appServices: AppServices,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    adUnit: AdUnits,
    lifecycleObserver: AdUnitEventBus
) :
    BaseAdSelectorController(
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
     * Returns when runSelectionFlow returns; a ready unit may still arrive later through the
     * listener, once a delayed selection finishes.
     */
    override suspend fun loadAd(activity: Activity?, listener: AdUnitsLifecycleListener?) {
        runSelectionFlow(activity, object : AdUnitsLifecycleListener {
            override fun onAdReady(units: AdUnits) {
                // With a null caller listener, ready events are dropped here, but selection still
                // runs.
                listener?.onAdReady(units)
            }

            // A failed load starts the selection again on the app scope
            override fun onAdClosed(units: AdUnits) {
                // Runs in the compliance service's scope, not the caller's, so the delayed
                // selection is not tied to the suspended loadAd call; it gets the original
                // listener, not this wrapper.
                appServices.complianceService.scope.launch {
                    startSelectionAfterDelay(units, activity, listener)
                }
            }
        })
    }
}
