/*
 * Controller for MREC ads built on the fullscreen base class. All load, display and result
 * handling is inherited; the only change is that a hidden ad also marks itself not visible. The
 * container host is typed to MrecAdAdapter, so only that adapter kind is placed.
 */
package app.factory

import adregistry.AdDisplayRegistry
import adregistry.AdUnitResultProcessorImpl
import ads.container2.AdContainerHost
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import analytics.EventPayloadBuilder
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import fullscreen.BaseFullscreenAd
import adlifecycle.AdUnitEventBus
import adstate.DisplayStateController

class MrecAdController(
    adDisplayRegistry: AdDisplayRegistry,
    adUnitResultProcessor: AdUnitResultProcessorImpl,
    taskExecutorService: TaskExecutor,
    zendaNexController: AdUnitResultStore,
    appServices: AppServices,
    adEventUtil: EventPayloadBuilder,
    adContainerChoreographer: AdContainerHost<MrecAdAdapter>,
    displayStateController: DisplayStateController,
    adUnit: AdUnits,
    lifecycleObserver: AdUnitEventBus
) :
    BaseFullscreenAd(
        adDisplayRegistry,
        adUnitResultProcessor,
        taskExecutorService,
        appServices,
        adEventUtil,
        adContainerChoreographer,
        displayStateController,
        adUnit,
        lifecycleObserver
    ) {
    override fun onAdHidden(currentAdapter: AdAdapter?, stopBannerRefresh: Boolean) {
        // The base hide handling runs first, with the caller's stopBannerRefresh flag. Visibility
        // is cleared only after that.
        super.onAdHidden(currentAdapter, stopBannerRefresh)
        setAdVisible(false)
    }
}
