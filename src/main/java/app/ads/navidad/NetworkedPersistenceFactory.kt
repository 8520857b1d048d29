/*
 * Supplies a RealtimeEventsService built from an inventory config source, a networking service, an
 * app info provider and a coroutine scope, each resolved when get() runs.
 */
package app.ads.navidad

import ads.config.InventoryConfigSource
import ads.config.RealtimeEventsService
import ads.model.AppInfoProvider
import com.ixtenix.inventory.api.o7.NetworkingService
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

class NetworkedPersistenceFactory(
    @JvmField val persistenceService: Provider<InventoryConfigSource>,
    @JvmField val networkingService: Provider<NetworkingService>,
    @JvmField val appContextService: Provider<AppInfoProvider>,
    @JvmField val scope: Provider<CoroutineScope>
): Factory<RealtimeEventsService> {

    override fun get(): RealtimeEventsService {
        // A new service is created per call. The field named persistenceService provides an
        // InventoryConfigSource.
        return RealtimeEventsService(
            persistenceService = persistenceService.get(),
            networkingService = networkingService.get(),
            appContextService = appContextService.get(),
            scope = scope.get()

        )
    }
}
