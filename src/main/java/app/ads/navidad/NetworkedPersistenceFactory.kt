package app.ads.navidad

import ads.config.InventoryConfigSource
import ads.config.RealtimeEventsService
import ads.model.AppInfoProvider
import com.ixtenix.inventory.api.o7.NetworkingService
import dagger.internal.Factory
import xv.a_2
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the same inputs as PersistenceServiceFactory, except that networkingService replaces the
 * application context. Builds a new RealtimeEventsService on every get() call.
 */
class NetworkedPersistenceFactory(
    @JvmField val persistenceService: a_2<InventoryConfigSource>,
    @JvmField val networkingService: a_2<NetworkingService>,
    @JvmField val appContextService: a_2<AppInfoProvider>,
    @JvmField val scope: a_2<CoroutineScope>
): Factory<RealtimeEventsService> {

    override fun get(): RealtimeEventsService {
        return RealtimeEventsService(
            persistenceService = persistenceService.get(),
            networkingService = networkingService.get(),
            appContextService = appContextService.get(),
            scope = scope.get()

        )
    }
}
