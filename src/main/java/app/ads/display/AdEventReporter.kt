/*
 * Result store for banner ad units. It wraps each adapter in a BannerTimeTracker and ranks results
 * with an AdResultComparator bound to the legislation service. When a result expires, it
 * dispatches an AdDismissedEvent to analytics.
 */
package app.ads.display

import ads.results.AdUnitResult
import ads.results.AdUnitResultStoreImpl
import app.ads.overlay.AppServices
import app.event.AdDismissedEvent
import analytics.EventPayloadBuilder
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import lifecycle.AdUnitEventBus

class AdEventReporter(
    val appServices: AppServices,
     lifecycleObserver: AdUnitEventBus) :
    AdUnitResultStoreImpl(lifecycleObserver)  {

    init {
        // Replaces the inherited comparator, so ranking also weighs consent and adapter expiry.
        comparator = AdResultComparator(appServices.legislationService)
    }

    override fun createAdUnitResult(adapter: AdAdapter?): AdUnitResult {
        // as? yields null for an adapter that is not a BannerAdAdapter, so the tracker gets null
        // instead of a ClassCastException.
        return BannerTimeTracker((adapter as? BannerAdAdapter))
    }

    override fun onResultExpired(adapter: AdAdapter?, expiredAt: Long) {
        adapter?.run {
            // No event is sent when the adapter is null or has no ad request. The duration
            // argument is loadedAt minus endedAt, for example 1500 - 1200 = 300.
            getAdRequest()?.let { auctionRecord ->
                appServices.analyticsService.dispatch(
                    AdDismissedEvent(
                        auctionRecord.adUnits,
                        getAdUnitId(),
                        auctionRecord.bidderTimeout,
                        auctionRecord.selectorIndex,
                        auctionRecord.selectionName,
                        auctionRecord.requestId,
                        auctionRecord.loadedAt - auctionRecord.endedAt,
                        EventPayloadBuilder.getInstance(),
                        null
                    )
                )
            }
        }

    }
}
