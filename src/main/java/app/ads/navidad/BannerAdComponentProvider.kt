/*
 * Assembles a BannerAdController for AdUnits.DEFAULT_BANNER from nine injected providers. Its get
 * resolves them all in declaration order, including the result store whose value is dropped. It
 * passes the remaining eight by position alongside the fixed ad unit. The adjustable banner
 * factory uses the same wiring with a different constant.
 */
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
import javax.inject.Provider
import support.DisplayStateController

class BannerAdComponentProvider(
    val adDisplayRegistry: Provider<AdDisplayRegistry>,
    val adUnitResultProcessor: Provider<BannerAdCache>,
    val zendaNexController: Provider<AdUnitResultStore>,
    val taskExecutorService: Provider<TaskExecutor>,
    val bannerAdContainerChoreographer: Provider<BannerAdContainerChoreographer>,
    val appServices: Provider<AppServices>,
    val adEventUtil: Provider<EventPayloadBuilder>,
    val displayStateController: Provider<DisplayStateController>,
    val lifecycleObserver: Provider<AdUnitEventBus>
) : Factory<Any> {
    /**
     * Each call produces a separate controller. Sharing of its collaborators depends only on how
     * each Provider is bound.
     */
    override fun get(): Any {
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
        // Arguments are positional: the ad unit sits seventh, after the event builder and before
        // the display state controller.
        return BannerAdController(
            registry, resultProcessor, executor,
            choreographer, services, eventUtil,
            AdUnits.DEFAULT_BANNER, stateController, observer
        )
    }
}
