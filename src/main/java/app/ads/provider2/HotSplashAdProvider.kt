/*
 * Builds a new HotSplashAdUnit per call for the hot splash ad unit id. It wires in the display
 * registry, a result processor, the task scheduler, app services and the event data factory.
 */
package app.ads.provider2

import app.dispatch2.AdDisplayRegistry
import app.dispatch2.AdUnitResultProcessor
import app.fill.TaskScheduler
import com.ixtenix.inventory.api.core.AdUnits
import hotsplash.HotSplashAdUnit
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import presentation.AppServices
import adevents.AdEventDataFactory

class HotSplashAdProvider(
    val adDisplayRegistry: inject.Provider2<AdDisplayRegistry>,
    val taskExecutorService: inject.Provider2<TaskScheduler>,
    val appServices: inject.Provider2<AppServices>,
    val adEventUtil: inject.Provider2<AdEventDataFactory>,
    val adUnitResultProcessor: ContextProvider,
) : Provider2 {

    override fun get(): Any {
        val controller = adDisplayRegistry.get()
        // The processor comes from an untyped ContextProvider, so this cast throws
        // ClassCastException if that provider supplies anything other than an
        // AdUnitResultProcessor.
        val processor = adUnitResultProcessor.get() as AdUnitResultProcessor
        val executor = taskExecutorService.get()
        val services = appServices.get()
        val eventUtil = adEventUtil.get()

        return HotSplashAdUnit(
            controller,
            processor,
            executor,
            services,
            eventUtil,
            AdUnits.HOT_SPLASH
        )
    }
}
