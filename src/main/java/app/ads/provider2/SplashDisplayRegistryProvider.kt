/*
 * Builds a SplashDisplayRegistry for AdUnits.DEFAULT_SPLASH, with the same dependencies and
 * argument order as RewardedDisplayRegistryProvider; only the built type and the unit constant
 * differ.
 */
package app.ads.provider2

import adevents.AdEventDataFactory
import app.dispatch2.AdDisplayRegistry
import app.dispatch2.AdUnitResultProcessor
import app.fill.TaskScheduler
import com.ixtenix.inventory.api.core.AdUnits
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import presentation.AppServices
import splash.SplashDisplayRegistry

class SplashDisplayRegistryProvider(
    val displayRegistryProvider: inject.Provider2<AdDisplayRegistry>,
    val executorServiceProvider: inject.Provider2<TaskScheduler>,
    val appServicesProvider: inject.Provider2<AppServices>,
    val eventUtilProvider: inject.Provider2<AdEventDataFactory>,
    val resultProcessorProvider: ContextProvider
) : Provider2 {
    /**
     * Each call resolves all five providers again, so the new registry gets whatever instances
     * those providers hand out at that moment.
     */
    override fun get(): SplashDisplayRegistry =
        SplashDisplayRegistry(displayRegistryProvider.get(),
                resultProcessorProvider.get() as AdUnitResultProcessor,
                executorServiceProvider.get(),
                appServicesProvider.get(),
                eventUtilProvider.get(),
                AdUnits.DEFAULT_SPLASH)
}
