package app.ads.navidad

import analytics.EventPayloadBuilder
import display.AdCache as AdDisplayRegistry
import display.FullscreenDisplayController as AdUnitController
import display.DisplayState as AdUnitResultProcessorImpl
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import ads.execution.TaskExecutor
import dagger.internal.Factory
import xv.a_2

/**
 * Builds an AdUnitController for AdUnits.DEFAULT_REWARDED. The controller type is shared with
 * TalbeVioFactory2, so the unit ID alone decides which ad unit an instance serves.
 */
class RewardedAdFactory(
    @JvmField val adDisplayRegistry: a_2<AdDisplayRegistry>,
    @JvmField val adUnitResultProcessor: a_2<AdUnitResultProcessorImpl>,
    @JvmField val taskExecutorService: a_2<TaskExecutor>,
    @JvmField val appServices: a_2<AppServices>,
    @JvmField val adEventUtil: a_2<EventPayloadBuilder>,

): Factory<AdUnitController>{
    override fun get(): AdUnitController {
        return AdUnitController(
            adDisplayRegistry = adDisplayRegistry.get(),
            adUnitResultProcessor = adUnitResultProcessor.get(),
            taskExecutorService = taskExecutorService.get(),
            appServices = appServices.get(),
            adUnitId = AdUnits.DEFAULT_REWARDED,
            adEventUtil = adEventUtil.get()
        )
    }
}
