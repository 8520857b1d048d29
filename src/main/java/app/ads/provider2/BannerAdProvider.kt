/*
 * Builds a banner ad controller on demand. Each call to get calls every injected provider once and
 * reads a display state machine from a static holder. It then hands the registry, refresh
 * controller, scheduler, container choreographer, services, event factory, state machine and event
 * sink to a new BannerAdController, bound to the default banner ad unit id. Nothing is cached
 * here, so each call yields a fresh controller.
 */
package app.ads.provider2

import app.ads.banner.BannerContainerChoreographer
import app.ads.banner.BannerContainerProvider
import app.banner.BannerAdController
import app.dispatch2.AdDisplayRegistry
import app.fill.TaskScheduler
import app.promo.state.DisplayStateHolder
import app.promo.state.DisplayStateMachine
import zendanex.AdUnitStorage
import app.banner.BannerRefreshController
import com.ixtenix.inventory.api.core.AdUnits
import adlifecycle.AdUnitEventSink
import app.activity.injection.Provider2
import presentation.AppServices
import adevents.AdEventDataFactory

class BannerAdProvider(
    val adDisplayRegistry: inject.Provider2<AdDisplayRegistry>,
    val adUnitResultProcessor: inject.Provider2<BannerRefreshController>,
    val zendaNexController: inject.Provider2<AdUnitStorage>,
    val taskExecutorService: inject.Provider2<TaskScheduler>,
    val bannerAdContainerChoreographer: BannerContainerProvider,
    val appServices: inject.Provider2<AppServices>,
    val adEventUtil: inject.Provider2<AdEventDataFactory>,
    val lifecycleObserver: inject.Provider2<AdUnitEventSink>,
) : Provider2 {

    override fun get(): Any {
        val controller = adDisplayRegistry.get()
        val processor = adUnitResultProcessor.get()
        val storage = zendaNexController.get()
        val executor = taskExecutorService.get()
        // The container provider returns an untyped value, so this cast throws ClassCastException
        // unless it is a BannerContainerChoreographer.
        val containerProvider = bannerAdContainerChoreographer.get() as BannerContainerChoreographer
        val services = appServices.get()
        val eventUtil = adEventUtil.get()
        // This value comes from a process-wide static holder rather than from the constructor, and
        // the cast fails the same way on any other type.
        val stateController = DisplayStateHolder.InstanceHolder.instance.get() as DisplayStateMachine
        val observer = lifecycleObserver.get()

        return BannerAdController(
            controller,
            processor,
            executor,
            containerProvider,
            services,
            eventUtil,
            AdUnits.DEFAULT_BANNER,
            stateController,
            observer
        )
    }
}
