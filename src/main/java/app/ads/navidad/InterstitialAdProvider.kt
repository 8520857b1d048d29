package app.ads.navidad

import display.AdCache as AdDisplayRegistry
import display.DisplayState as AdUnitResultProcessorImpl
import display.FullscreenDisplayController as FullScreenAdController
import ads.execution.TaskExecutor
import analytics.EventPayloadBuilder
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the full-screen controller for the default interstitial unit. It has the same wiring as
 * ZenmeViaAdProvider with a different AdUnits value.
 */
class InterstitialAdProvider(
    val adDisplayRegistry: Provider<AdDisplayRegistry>,
    val adUnitResultProcessor: Provider<AdUnitResultProcessorImpl>,
    val taskExecutorService: Provider<TaskExecutor>,
    val appServices: Provider<AppServices>,
    val adEventUtil: Provider<EventPayloadBuilder>
) : Factory<Any> {
    override fun get(): Any = FullScreenAdController(
        adDisplayRegistry.get(), adUnitResultProcessor.get(),
        taskExecutorService.get(), appServices.get(),
        adEventUtil.get(), AdUnits.DEFAULT_INTERSTITIAL
    )
}
