/*
 * Builds a new ManagedAdUnit per call for the default native ad unit from the display registry, a
 * result processor, the task scheduler, app services and the event data factory.
 */
package app.ads.provider2

import app.dispatch2.AdDisplayRegistry
import app.dispatch2.AdUnitResultProcessor
import app.fill.TaskScheduler
import app.ads2.ManagedAdUnit
import com.ixtenix.inventory.api.core.AdUnits
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import presentation.AppServices
import adevents.AdEventDataFactory

class NativeAdProvider(
    val adDisplayRegistry: inject.Provider2<AdDisplayRegistry>,
    val taskExecutorService: inject.Provider2<TaskScheduler>,
    val appServices: inject.Provider2<AppServices>,
    val adEventUtil: inject.Provider2<AdEventDataFactory>,
    val adUnitResultProcessor: ContextProvider,
) : Provider2 {

    override fun get(): Any {
        val controller = adDisplayRegistry.get()
        // ContextProvider is untyped, so this cast throws ClassCastException unless it returns an
        // AdUnitResultProcessor.
        val processor = adUnitResultProcessor.get() as AdUnitResultProcessor
        val executor = taskExecutorService.get()
        val services = appServices.get()
        val eventUtil = adEventUtil.get()

        // The arguments are positional: the registry must come before the processor, and the ad
        // unit id comes last.
        return ManagedAdUnit(
            controller,
            processor,
            executor,
            services,
            eventUtil,
            AdUnits.DEFAULT_NATIVE
        )
    }
}
