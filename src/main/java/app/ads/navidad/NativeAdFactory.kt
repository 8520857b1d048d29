/*
 * Supplies the native display controller (imported as NativeAdController) for
 * AdUnits.DEFAULT_NATIVE. It is built from the same five kinds of input as the splash and
 * fullscreen factories in this package.
 */
package app.ads.navidad

import analytics.EventPayloadBuilder
import display.AdCache as AdDisplayRegistry
import display.DisplayState as AdUnitResultProcessorImpl
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import ads.execution.TaskExecutor
import dagger.internal.Factory
import nativedisplay.NativeDisplayController as NativeAdController
import javax.inject.Provider

class NativeAdFactory(
    @JvmField val adDisplayRegistry: Provider<AdDisplayRegistry>,
    @JvmField val adUnitResultProcessor: Provider<AdUnitResultProcessorImpl>,
    @JvmField val taskExecutorService: Provider<TaskExecutor>,
    @JvmField val appServices: Provider<AppServices>,
    @JvmField val adEventUtil: Provider<EventPayloadBuilder>,
): Factory<NativeAdController>{
    override fun get(): NativeAdController {
        // A new controller is constructed on every call, with each provider resolved at that
        // moment. The unit ID is hard-coded, not injected.
        return NativeAdController(
            adDisplayRegistry = adDisplayRegistry.get(),
            adUnitResultProcessor = adUnitResultProcessor.get(),
            taskExecutorService = taskExecutorService.get(),
            appServices = appServices.get(),
            adEventUtil = adEventUtil.get(),
            adUnitId = AdUnits.DEFAULT_NATIVE,
        )
    }
}
