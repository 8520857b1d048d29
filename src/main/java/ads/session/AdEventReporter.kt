/*
 * Extends the result store so that a stored result reaching expiry is sent to the analytics
 * service as a dismissal event, built from the adapter's request record.
 */
package ads.session

import analytics.EventPayloadBuilder
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import app.event.AdDismissedEvent
import lifecycle.AdUnitEventBus
import ads.results.AdUnitResultStoreImpl
import app.ads.overlay.AppServices

/**
 * Отправляет событие аналитики, когда у сохранённого результата рекламы истекает срок.
 */
internal class AdEventReporter(val appServices: AppServices, lifecycleObserver: AdUnitEventBus) :
    AdUnitResultStoreImpl(lifecycleObserver) {

    override fun onResultExpired(adapter: AdAdapter?, expirationTime: Long) {
        // Nothing is dispatched when the adapter or its request record is null.
        if (adapter == null) {
            return
        }
        val record = adapter.getAdRequest()
        if (record == null) {
            return
        }
        // The duration argument is loadedAt minus endedAt; for example, loadedAt 1500 and endedAt
        // 1200 give 300.
        appServices.analyticsService.dispatch(
            AdDismissedEvent(
                record.adUnits, adapter.getAdUnitId(), record.bidderTimeout,
                record.selectorIndex, record.selectionName,
                record.requestId, record.loadedAt - record.endedAt,
                EventPayloadBuilder.getInstance(), null
            )
        )
    }

}
