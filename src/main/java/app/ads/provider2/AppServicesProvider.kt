/*
 * Assembles an AppServices object from six injected providers, calling each provider once per get,
 * so every call yields a new AppServices built from whatever those providers return at that
 * moment.
 */
package app.ads.provider2

import app.fill.TaskScheduler
import app.inventory.ComponentRegistry
import app.inventory.InventoryConfigManager
import app.inventory.InventoryEnvironment
import app.inventory.ResultHandler
import app.inventory.SdkBridge
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import presentation.AppServices

class AppServicesProvider(
    val persistenceServiceProvider: inject.Provider2<InventoryConfigManager>,
    val legislationServiceProvider: inject.Provider2<SdkBridge>,
    val analyticsServiceProvider: inject.Provider2<ResultHandler>,
    val adProviderServiceProvider: inject.Provider2<ComponentRegistry>,
    val appContextServiceProvider: inject.Provider2<InventoryEnvironment>,
    val executorServiceProvider: ContextProvider
) : Provider2 {
    /**
     * Arguments follow the constructor's parameter order; the executor comes from an untyped
     * ContextProvider and is cast to TaskScheduler, failing with ClassCastException if it is bound
     * to anything else.
     */
    override fun get(): AppServices =
        AppServices(persistenceServiceProvider.get(),
                legislationServiceProvider.get(),
                analyticsServiceProvider.get(),
                adProviderServiceProvider.get(),
                appContextServiceProvider.get(),
                executorServiceProvider.get() as TaskScheduler)
}
