package services

import ads.config.AdEventDispatcher
import ads.config.InventoryConfigSource
import ads.config.RealtimeEventsService
import ads.model.AdEventListener
import dagger.internal.Factory
import javax.inject.Provider

/** Builds the mediation graph's ad event listener: the app's listener, with realtime events where the config asks. */
class AdEventDispatcherFactory(
    private val persistenceService: Provider<InventoryConfigSource>,
    private val analyticsService: Provider<AdEventListener>,
    private val realtimeEventService: Provider<RealtimeEventsService>,
) : Factory<AdEventDispatcher> {
    override fun get() = AdEventDispatcher(persistenceService.get(), analyticsService.get(), realtimeEventService.get())
}
