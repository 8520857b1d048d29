package app.ads.navidad

import analytics.EventPayloadBuilder
import display.AdCache as AdDisplayRegistry
import display.DisplayState as AdUnitResultProcessorImpl
import splashdisplay.SplashDisplayController as InterstitialAdapter
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import ads.execution.TaskExecutor
import dagger.internal.Factory
import xv.a_2

/**
 * Builds an InterstitialAdapter for AdUnits.HOT_SPLASH. DefaultSplashFactory builds the same type
 * from the same dependencies, and only the unit ID distinguishes them, so keep the two in step.
 */
class HotSplashFactory(
    @JvmField val adDisplayRegistry: a_2<AdDisplayRegistry>,
    @JvmField val adUnitResultProcessor: a_2<AdUnitResultProcessorImpl>,
    @JvmField val taskExecutorService: a_2<TaskExecutor>,
    @JvmField val appServices: a_2<AppServices>,
    @JvmField val adEventUtil: a_2<EventPayloadBuilder>,
): Factory<InterstitialAdapter>{
    override fun get(): InterstitialAdapter {
        return InterstitialAdapter(
            adDisplayRegistry = adDisplayRegistry.get(),
            adUnitResultProcessor = adUnitResultProcessor.get(),
            taskExecutorService = taskExecutorService.get(),
            appServices = appServices.get(),
            adEventUtil = adEventUtil.get(),
            adUnitId = AdUnits.HOT_SPLASH,
        )
    }
}
