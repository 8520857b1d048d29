package app.ads.navidad

import display.AdCache as AdDisplayRegistry
import display.DisplayState as AdUnitResultProcessorImpl
import display.FullscreenDisplayController as InterstitialAdController
import ads.execution.TaskExecutor
import analytics.EventPayloadBuilder
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import xv.a_2

/**
 * Unlike the banner and MREC providers, this takes no result store, choreographer, display state
 * controller or event bus. The controller gets six arguments, ending with TTFTV_INTERSTITIAL.
 */
internal class InterstitialAdProvider2(
    private val adDisplayRegistry: a_2<AdDisplayRegistry>,
    private val adUnitResultProcessor: a_2<AdUnitResultProcessorImpl>,
    private val taskExecutorService: a_2<TaskExecutor>,
    private val appServices: a_2<AppServices>,
    private val adEventUtil: a_2<EventPayloadBuilder>
) : Factory<Any> {

    override fun get(): Any {
        return InterstitialAdController(
            adDisplayRegistry.get(),
            adUnitResultProcessor.get(),
            taskExecutorService.get(),
            appServices.get(),
            adEventUtil.get(),
            AdUnits.TTFTV_INTERSTITIAL
        )
    }
}
