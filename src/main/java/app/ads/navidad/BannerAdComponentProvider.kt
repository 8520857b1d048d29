package app.ads.navidad

import sizing.BannerSizing as BannerAdContainerChoreographer
import ads.execution.TaskExecutor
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
 * Builds the banner controller for the default banner unit. Unlike the adjustable variant, the
 * container argument is a BannerAdContainerChoreographer.
 */
class BannerAdComponentProvider(
    val adDisplayRegistry: a_2<AdDisplayRegistry>,
    val adUnitResultProcessor: a_2<BannerAdCache>,
    val zendaNexController: a_2<AdUnitResultStore>,
    val taskExecutorService: a_2<TaskExecutor>,
    val bannerAdContainerChoreographer: a_2<BannerAdContainerChoreographer>,
    val appServices: a_2<AppServices>,
    val adEventUtil: a_2<EventPayloadBuilder>,
    val displayStateController: a_2<DisplayStateController>,
    val lifecycleObserver: a_2<AdUnitEventBus>
) : Factory<Any> {
    override fun get(): Any {
        // Each dependency is fetched into a local in parameter order and then passed positionally.
        // A provider that throws stops construction.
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
            AdUnits.DEFAULT_BANNER, stateController, observer
        )
    }
}
