/*
 * Builds the same BannerAdController as BannerAdProvider, from the same nine provider types, but
 * bound to AdUnits.TTFTV_INLINE_BANNER. Because the ad unit constant is the only difference
 * between the two factories, any change to the controller's constructor must be made in both.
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

internal class InlineBannerProvider(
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
     * The result is typed Any, so consumers must cast it to BannerAdController.
     */
    override fun get(): Any {
        val registry = adDisplayRegistry.get()
        val resultProcessor = adUnitResultProcessor.get()
        // The storage controller is resolved but not passed to the controller.
        zendaNexController.get()
        // The ad unit constant goes seventh, after the event payload builder, to match the
        // constructor's positional order.
        return BannerAdController(
            registry,
            resultProcessor,
            taskExecutorService.get(),
            bannerAdContainerChoreographer.get(),
            appServices.get(),
            adEventUtil.get(),
            AdUnits.TTFTV_INLINE_BANNER,
            displayStateController.get(),
            lifecycleObserver.get())
    }

}
