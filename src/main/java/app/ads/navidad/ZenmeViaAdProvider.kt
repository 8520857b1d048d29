package app.ads.navidad

import display.AdCache as AdDisplayRegistry
import display.DisplayState as AdUnitResultProcessorImpl
import display.FullscreenDisplayController as FullScreenAdController
import ads.execution.TaskExecutor
import analytics.EventPayloadBuilder
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import xv.a_2

/**
 * Builds the full-screen controller for the auto-news unit. InterstitialAdProvider passes the same
 * dependencies and differs only in the AdUnits value.
 */
class ZenmeViaAdProvider(
    val adDisplayRegistry: a_2<AdDisplayRegistry>,
    val adUnitResultProcessor: a_2<AdUnitResultProcessorImpl>,
    val taskExecutorService: a_2<TaskExecutor>,
    val appServices: a_2<AppServices>,
    val adEventUtil: a_2<EventPayloadBuilder>
) : Factory<Any> {
    override fun get(): Any = FullScreenAdController(
        adDisplayRegistry.get(), adUnitResultProcessor.get(),
        taskExecutorService.get(), appServices.get(),
        adEventUtil.get(), AdUnits.DEFAULT_AUTO_NEWS
    )
}
