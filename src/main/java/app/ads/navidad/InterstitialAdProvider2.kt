/*
 * Dagger factory that builds the display FullscreenDisplayController, imported as
 * InterstitialAdController, for AdUnits.TTFTV_INTERSTITIAL. Unlike the banner and MREC factories,
 * it takes only five providers: it has no result store, sizing, display state or event bus input.
 */
package app.ads.navidad

import display.AdCache as AdDisplayRegistry
import display.DisplayState as AdUnitResultProcessorImpl
import display.FullscreenDisplayController as InterstitialAdController
import ads.execution.TaskExecutor
import analytics.EventPayloadBuilder
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import javax.inject.Provider

internal class InterstitialAdProvider2(
    private val adDisplayRegistry: Provider<AdDisplayRegistry>,
    private val adUnitResultProcessor: Provider<AdUnitResultProcessorImpl>,
    private val taskExecutorService: Provider<TaskExecutor>,
    private val appServices: Provider<AppServices>,
    private val adEventUtil: Provider<EventPayloadBuilder>
) : Factory<Any> {

    /**
     * The ad unit constant goes last, after the event payload builder, matching the controller's
     * six-argument constructor order.
     */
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
