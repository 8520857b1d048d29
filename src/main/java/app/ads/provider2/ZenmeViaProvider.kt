/*
 * Creates a new AdUnitController fixed to the AdUnits.DEFAULT_AUTO_NEWS unit on every get() call.
 * Each dependency is resolved from its supplier at call time, so nothing is cached between calls.
 */
package app.ads.provider2

import com.ixtenix.inventory.api.core.AdUnits
import adunit.AdDisplayRegistry
import adunit.AdUnitController
import adunit.AdUnitResultProcessor
import app.fill.TaskScheduler
import presentation.AppServices
import app.ads.events.AdEventDataFactory

internal class ZenmeViaProvider (
    private val adDisplayRegistryProvider: m30.a_2<AdDisplayRegistry>,
    private val adUnitResultProcessorProvider: m30.a_2<AdUnitResultProcessor>,
    private val taskExecutorServiceProvider: m30.a_2<TaskScheduler>,
    private val appServicesProvider: m30.a_2<AppServices>,
    private val adEventUtilProvider: m30.a_2<AdEventDataFactory>,
) : mx.c_2<AdUnitController> {

    override fun get(): AdUnitController {
        // Arguments are positional, with the ad unit last; they must follow AdUnitController's
        // constructor order.
        return AdUnitController(
            adDisplayRegistryProvider.get(), adUnitResultProcessorProvider.get(),
            taskExecutorServiceProvider.get(), appServicesProvider.get(), adEventUtilProvider.get(),
            AdUnits.DEFAULT_AUTO_NEWS
        )
    }

}
