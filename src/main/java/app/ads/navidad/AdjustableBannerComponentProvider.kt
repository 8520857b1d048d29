package app.ads.navidad

import ads.execution.TaskExecutor
import sizing.BannerSizing as BannerAdContainer
import ads.results.AdUnitResultStore
import analytics.EventPayloadBuilder
import controller.AdDisplayRegistry
import app.ads.overlay.AppServices
import banner.ads.BannerAdCache
import banner.ads.BannerAdController
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import lifecycle.AdUnitEventBus
import xv.a_2
import support.DisplayStateController

/**
 * Builds the banner controller for the adjustable banner unit. BannerAdComponentProvider does the
 * same for the default banner but takes a BannerAdContainerChoreographer instead of a
 * BannerAdContainer.
 */
class AdjustableBannerComponentProvider(
    val adDisplayRegistry: a_2<AdDisplayRegistry>,
    val adUnitResultProcessor: a_2<BannerAdCache>,
    val zendaNexController: a_2<AdUnitResultStore>,
    val taskExecutorService: a_2<TaskExecutor>,
    val bannerAdContainerChoreographer: a_2<BannerAdContainer>,
    val appServices: a_2<AppServices>,
    val adEventUtil: a_2<EventPayloadBuilder>,
    val displayStateController: a_2<DisplayStateController>,
    val lifecycleObserver: a_2<AdUnitEventBus>
) : Factory<Any> {
    override fun get(): Any {
        // Dependencies are fetched one by one in parameter order. A provider that throws stops the
        // build before any controller exists.
        val registry = adDisplayRegistry.get()
        val resultProcessor = adUnitResultProcessor.get()
        // Fetched but not passed to the controller
        zendaNexController.get()
        val executor = taskExecutorService.get()
        val choreographer = bannerAdContainerChoreographer.get()
        val services = appServices.get()
        val eventUtil = adEventUtil.get()
        val stateController = displayStateController.get()
        val observer = lifecycleObserver.get()
        return BannerAdController(
            registry, resultProcessor, executor,
            choreographer, services, eventUtil,
            AdUnits.ADJUSTABLE_BANNER, stateController, observer
        )
    }
}
