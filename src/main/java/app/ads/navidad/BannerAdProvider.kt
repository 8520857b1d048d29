/*
 * Dagger factory that assembles a BannerAdController for AdUnits.TTFTV_BANNER from nine injected
 * providers. Each get() call pulls a value from the providers and passes eight of those values,
 * plus the fixed ad unit constant, to the controller constructor by position. Whether each value
 * is a new object depends on that binding's scope.
 */
package app.ads.navidad

import sizing.BannerSizing as BannerAdContainerChoreographer
import controller.AdDisplayRegistry
import ads.execution.TaskExecutor
import lifecycle.AdUnitEventBus
import ads.results.AdUnitResultStore
import support.DisplayStateController
import analytics.EventPayloadBuilder
import app.ads.overlay.AppServices
import banner.ads.BannerAdCache
import banner.ads.BannerAdController
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import javax.inject.Provider

internal class BannerAdProvider(
    private val adDisplayRegistry: Provider<AdDisplayRegistry>,
    private val adUnitResultProcessor: Provider<BannerAdCache>,
    private val zendaNexController: Provider<AdUnitResultStore>,
    private val taskExecutorService: Provider<TaskExecutor>,
    private val bannerAdContainerChoreographer: Provider<BannerAdContainerChoreographer>,
    private val appServices: Provider<AppServices>,
    private val adEventUtil: Provider<EventPayloadBuilder>,
    private val displayStateController: Provider<DisplayStateController>,
    private val lifecycleObserver: Provider<AdUnitEventBus>
) : Factory<Any> {

    /**
     * Returns Any, so callers must cast to BannerAdController to use it.
     */
    override fun get(): Any {
        val registry = adDisplayRegistry.get()
        val resultProcessor = adUnitResultProcessor.get()
        // The storage controller is resolved but not passed to the controller.
        zendaNexController.get()
        // Argument order must match the BannerAdController constructor. The ad unit constant sits
        // seventh, between the event payload builder and the display state controller.
        return BannerAdController(
            registry,
            resultProcessor,
            taskExecutorService.get(),
            bannerAdContainerChoreographer.get(),
            appServices.get(),
            adEventUtil.get(),
            AdUnits.TTFTV_BANNER,
            displayStateController.get(),
            lifecycleObserver.get()
        )
    }
}
