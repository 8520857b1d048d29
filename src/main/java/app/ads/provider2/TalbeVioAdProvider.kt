/*
 * Creates a StandardAdDisplay for the manual news ad unit on every call. All five collaborators
 * come from typed providers and are passed positionally.
 */
package app.ads.provider2

import app.dispatch2.AdDisplayRegistry
import app.dispatch2.AdUnitResultProcessor
import app.dispatch2.StandardAdDisplay
import app.fill.TaskScheduler
import com.ixtenix.inventory.api.core.AdUnits
import app.activity.injection.Provider2
import presentation.AppServices
import adevents.AdEventDataFactory

class TalbeVioAdProvider(
    val adDisplayRegistry: inject.Provider2<AdDisplayRegistry>,
    val adUnitResultProcessor: inject.Provider2<AdUnitResultProcessor>,
    val taskExecutorService: inject.Provider2<TaskScheduler>,
    val appServices: inject.Provider2<AppServices>,
    val adEventUtil: inject.Provider2<AdEventDataFactory>,
) : Provider2 {

    override fun get(): Any {
        val controller = adDisplayRegistry.get()
        val processor = adUnitResultProcessor.get()
        val executor = taskExecutorService.get()
        val services = appServices.get()
        val eventUtil = adEventUtil.get()

        // This is the same StandardAdDisplay type that other providers here build. Only the
        // trailing AdUnits.DEFAULT_MANUAL_NEWS constant ties this instance to its ad unit.
        return StandardAdDisplay(
            controller,
            processor,
            executor,
            services,
            eventUtil,
            AdUnits.DEFAULT_MANUAL_NEWS
        )
    }
}
