/*
 * Supplies a NetworkUpdateService from an inventory config source, an Android Context, an app info
 * provider and a coroutine scope, all resolved when get() runs.
 */
package app.ads.navidad

import ads.config.InventoryConfigSource
import ads.config.NetworkUpdateService
import ads.model.AppInfoProvider
import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

class PersistenceServiceFactory(
    @JvmField val persistenceService: Provider<InventoryConfigSource>,
    @JvmField val applicationContext: Provider<Context>,
    @JvmField val appContextService: Provider<AppInfoProvider>,
    @JvmField val scope: Provider<CoroutineScope>
): Factory<NetworkUpdateService> {

    override fun get(): NetworkUpdateService {
        // Each call builds a new service. The provider held as applicationContext feeds the
        // constructor's context parameter.
        return NetworkUpdateService(
            persistenceService = persistenceService.get(),
            context = applicationContext.get(),
            appContextService = appContextService.get(),
            scope = scope.get(),
        )
    }
}
