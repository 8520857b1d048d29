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
import xv.a_2

/**
 * Same wiring as BannerAdProvider, but for the TTFTV_INLINE_BANNER unit. A change to one
 * constructor call usually needs the same change in the other.
 */
internal class InlineBannerProvider(
    private val adDisplayRegistry: a_2<AdDisplayRegistry>,
    private val adUnitResultProcessor: a_2<BannerAdCache>,
    private val zendaNexController: a_2<AdUnitResultStore>,
    private val taskExecutorService: a_2<TaskExecutor>,
    private val bannerAdContainerChoreographer: a_2<BannerAdContainerChoreographer>,
    private val appServices: a_2<AppServices>,
    private val adEventUtil: a_2<EventPayloadBuilder>,
    private val displayStateController: a_2<DisplayStateController>,
    private val lifecycleObserver: a_2<AdUnitEventBus>
) : Factory<Any> {

    override fun get(): Any {
        val registry = adDisplayRegistry.get()
        val resultProcessor = adUnitResultProcessor.get()
        // The storage controller is resolved but not passed to the controller.
        zendaNexController.get()
        // A fresh controller is built on each call. The unit constant keeps the seventh position
        // that BannerAdController expects.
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
