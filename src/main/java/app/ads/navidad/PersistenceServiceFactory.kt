package app.ads.navidad

import ads.config.InventoryConfigSource
import ads.config.NetworkUpdateService
import ads.model.AppInfoProvider
import android.content.Context
import dagger.internal.Factory
import xv.a_2
import kotlinx.coroutines.CoroutineScope

/**
 * Supplies a NetworkUpdateService. Each of the four dependencies is fetched only when get() runs,
 * not when this factory is built.
 */
class PersistenceServiceFactory(
    @JvmField val persistenceService: a_2<InventoryConfigSource>,
    @JvmField val applicationContext: a_2<Context>,
    @JvmField val appContextService: a_2<AppInfoProvider>,
    @JvmField val scope: a_2<CoroutineScope>
): Factory<NetworkUpdateService> {

    /**
     * Returns a new instance on every call.
     */
    override fun get(): NetworkUpdateService {
        return NetworkUpdateService(
            persistenceService = persistenceService.get(),
            context = applicationContext.get(),
            appContextService = appContextService.get(),
            scope = scope.get(),
        )
    }
}
