/*
 * Forwards each ad event to the realtime events service and then to the analytics listener,
 * reading the cached inventory config in between. Shown and info events reach the realtime service
 * with their data under the key "d". Afterwards the data field is cleared in place on the event
 * object unless the navidad config enables it, so analytics receives data only when that flag is
 * on.
 */
package ads.config

import adevents.AdEvent2
import ads.model.AdEventListener
import app.ads.events.AdInfoEvent as AdDataEvent
import app.event.AdShownEvent
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig

/**
 * Dispatches ad events to multiple listeners based on configuration.
 */
class AdEventDispatcher(
    private val persistenceService: InventoryConfigSource,
    private val analyticsService: AdEventListener,
    private val realtimeEventService: RealtimeEventsService
) : AdEventListener {
    override fun dispatch(adEvent: AdEvent2) {
        val config = persistenceService.getCachedConfig()
        val navidadConfig: NavidadInventoryConfig? = config?.navidadConfig
        // A missing config, a missing navidad section or a null flag all count as disabled.
        val eventDataEnabled = navidadConfig != null && navidadConfig.eventDataFieldEnabled == true

        // Send real-time events
        if (adEvent is AdShownEvent || adEvent is AdDataEvent) {
            realtimeEventService.sendEvent(adEvent, mapOf("d" to adEvent.data))
        } else {
            realtimeEventService.sendEvent(adEvent)
        }

        // Strip data if not enabled
        if (!eventDataEnabled) {
            // Stripping comes after the realtime send, so that service always gets the original
            // data; the caller's event is also changed.
            adEvent.data = null
        }

        // Dispatch to analytics
        analyticsService.dispatch(adEvent)
    }
}
