package services

import ads.config.AdEventDispatcher
import ads.config.InventoryConfigSource
import ads.config.RealtimeEventsService
import ads.model.AdEventListener
import dagger.internal.Factory
import xv.a_2

/** Builds the mediation graph's ad event listener: the app's listener, with realtime events where the config asks. */
class AdEventDispatcherFactory(
    private val persistenceService: a_2<InventoryConfigSource>,
    private val analyticsService: a_2<AdEventListener>,
    private val realtimeEventService: a_2<RealtimeEventsService>,
) : Factory<AdEventDispatcher> {
    override fun get() = AdEventDispatcher(persistenceService.get(), analyticsService.get(), realtimeEventService.get())
}
