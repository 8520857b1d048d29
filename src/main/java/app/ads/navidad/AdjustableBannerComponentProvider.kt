/*
 * Assembles a BannerAdController for AdUnits.ADJUSTABLE_BANNER, taking every collaborator from an
 * injected Provider. Its get resolves all nine providers in declaration order, including the
 * result store whose value is dropped. It then hands the other eight to the constructor by
 * position, together with the fixed ad unit. Apart from that constant, the wiring is identical to
 * the default banner factory.
 */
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
import javax.inject.Provider
import support.DisplayStateController

class AdjustableBannerComponentProvider(
    val adDisplayRegistry: Provider<AdDisplayRegistry>,
    val adUnitResultProcessor: Provider<BannerAdCache>,
    val zendaNexController: Provider<AdUnitResultStore>,
    val taskExecutorService: Provider<TaskExecutor>,
    val bannerAdContainerChoreographer: Provider<BannerAdContainer>,
    val appServices: Provider<AppServices>,
    val adEventUtil: Provider<EventPayloadBuilder>,
    val displayStateController: Provider<DisplayStateController>,
    val lifecycleObserver: Provider<AdUnitEventBus>
) : Factory<Any> {
    /**
     * Each call constructs a new controller. Whether the collaborators behind it are shared or
     * fresh depends on how each Provider is bound.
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
        // The ad unit goes seventh, between the event builder and the display state controller, to
        // match the constructor's positional order.
        return BannerAdController(
            registry, resultProcessor, executor,
            choreographer, services, eventUtil,
            AdUnits.ADJUSTABLE_BANNER, stateController, observer
        )
    }
}
