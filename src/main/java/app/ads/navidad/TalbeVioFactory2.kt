/*
 * Supplies the fullscreen display controller, imported as AdUnitController, for
 * AdUnits.DEFAULT_MANUAL_NEWS. RewardedAdFactory builds the same type from the same five inputs,
 * so the unit ID passed here is what separates the two bindings.
 */
package app.ads.navidad

import analytics.EventPayloadBuilder
import display.AdCache as AdDisplayRegistry
import display.FullscreenDisplayController as AdUnitController
import display.DisplayState as AdUnitResultProcessorImpl
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import ads.execution.TaskExecutor
import dagger.internal.Factory
import javax.inject.Provider

class TalbeVioFactory2(
    @JvmField val adDisplayRegistry: Provider<AdDisplayRegistry>,
    @JvmField val adUnitResultProcessor: Provider<AdUnitResultProcessorImpl>,
    @JvmField val taskExecutorService: Provider<TaskExecutor>,
    @JvmField val appServices: Provider<AppServices>,
    @JvmField val adEventUtil: Provider<EventPayloadBuilder>,
): Factory<AdUnitController>{
    override fun get(): AdUnitController {
        // Every call resolves the providers anew and constructs a fresh controller. Nothing is
        // cached in this factory.
        return AdUnitController(
            adDisplayRegistry = adDisplayRegistry.get(),
            adUnitResultProcessor = adUnitResultProcessor.get(),
            taskExecutorService = taskExecutorService.get(),
            appServices = appServices.get(),
            adUnitId = AdUnits.DEFAULT_MANUAL_NEWS,
            adEventUtil= adEventUtil.get()
        )
    }
}
