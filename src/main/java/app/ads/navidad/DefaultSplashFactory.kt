/*
 * Supplies the splash display controller (imported as InterstitialAdapter) for
 * AdUnits.DEFAULT_SPLASH, pulling its five collaborators from providers when get() runs.
 * HotSplashFactory builds the same type from identical inputs and differs only in the unit ID.
 */
package app.ads.navidad

import analytics.EventPayloadBuilder
import display.AdCache as AdDisplayRegistry
import display.DisplayState as AdUnitResultProcessorImpl
import splashdisplay.SplashDisplayController as InterstitialAdapter
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import ads.execution.TaskExecutor
import dagger.internal.Factory
import javax.inject.Provider

class DefaultSplashFactory(
    @JvmField val adDisplayRegistry: Provider<AdDisplayRegistry>,
    @JvmField val adUnitResultProcessor: Provider<AdUnitResultProcessorImpl>,
    @JvmField val taskExecutorService: Provider<TaskExecutor>,
    @JvmField val appServices: Provider<AppServices>,
    @JvmField val adEventUtil: Provider<EventPayloadBuilder>,
): Factory<InterstitialAdapter>{
    override fun get(): InterstitialAdapter {
        // Each call constructs a new controller. The unit ID is a constant, not a provider, so it
        // cannot be swapped through injection.
        return InterstitialAdapter(
            adDisplayRegistry = adDisplayRegistry.get(),
            adUnitResultProcessor = adUnitResultProcessor.get(),
            taskExecutorService = taskExecutorService.get(),
            appServices = appServices.get(),
            adEventUtil = adEventUtil.get(),
            adUnitId = AdUnits.DEFAULT_SPLASH,
        )
    }
}
