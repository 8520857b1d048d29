/*
 * Loads an ad for one ad unit through the selection flow of BaseAdSelectorController, and hands
 * every constructor dependency to that base unchanged. loadAd puts a wrapper around the caller's
 * listener: ready units are forwarded, and a close event launches a delayed selection whose
 * results go to the original caller listener.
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

internal class ZenmeViaAdSelector(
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
     * Completes when runSelectionFlow completes; a ready unit from a delayed selection can still
     * reach the listener after this returns.
     */
    override suspend fun loadAd(activity: Activity?, listener: AdUnitsLifecycleListener?) {
        runSelectionFlow(activity, object : AdUnitsLifecycleListener {
            override fun onAdReady(units: AdUnits) {
                // If the caller passed no listener, the ready event is ignored, yet selection
                // continues.
                listener?.onAdReady(units)
            }

            // A failed load starts the selection again on the app scope
            override fun onAdClosed(units: AdUnits) {
                // Launched in the compliance service's scope rather than the caller's, so it runs
                // apart from this suspended call; the retry receives the caller's listener, not
                // this wrapper.
                appServices.complianceService.scope.launch {
                    startSelectionAfterDelay(units, activity, listener)
                }
            }
        })
    }
}
