package com.ixtenix.inventory.navidad.core.events.types

import ads.adapter.AdAdapterCallbackDispatcherParams
import ads.adapter.BaseAdAdapter
import ads.bidding.HbAdAdapter
import ads.model.AdType
import app.ads.events.AdInfoEvent
import com.squareup.moshi.Moshi
import presentation.AppServices

/** The ad-info (impression) event of a shown ad, sent by AdEventTracker. */
object AdEventTypes {

    /**
     * Types whose ad info is logged when the ad is shown (AdEventTracker.onAdShown); every other type
     * logs it at the shown callback, so each type logs it once.
     */
    val skippedTypes: Set<AdType> = setOf(AdType.BANNER, AdType.MREC, AdType.NATIVE)

    private val json = Moshi.Builder()
        .add(AdEventInfoPricePrecisionAdapter())
        .add(AdEventInfoTypeAdapter())
        .add(AdEventInfoRevenueSourceAdapter())
        .build()
        .adapter(AdInfoEventData::class.java)

    /**
     * Sends the "ad-info" event of the adapter's shown ad to analytics: its selection and request ids,
     * the revenue partner, and the price with its source. A header-bidding bid gives the precise price
     * (O7HB); otherwise the revenue the partner reported with the last load (AdInfoEventData.Store),
     * else no price (O7RANKS, estimated). Nothing is sent without a selection state.
     */
    fun logAdInfo(adapter: BaseAdAdapter, context: AppServices) {
        val session = adapter.response ?: return
        val bid = (adapter as? HbAdAdapter)?.getBidContext()
        val own = AdAdapterCallbackDispatcherParams.fromAdapter(adapter)
        val reported = AdInfoEventData.Store.last?.takeIf { it.revenue != null }
        val data = when {
            bid != null -> AdInfoEventData(session.sessionId, session.requestId, own.revenuePartner ?: bid.networkName,
                AdInfoEventData.RevenueSource.O7HB, priceCurrency = bid.currency,
                pricePrecision = AdInfoEventData.PricePrecision.PRECISE, price = bid.price.toString(),
                type = AdInfoEventData.EventType.IMPRESSION_EVENT)
            reported != null -> AdInfoEventData(session.sessionId, session.requestId, reported.revenuePartner ?: adapter.networkName,
                AdInfoEventData.RevenueSource.PARTNER,
                pricePrecision = AdInfoEventData.PricePrecision.fromValue(reported.revenuePrecision), price = reported.revenue,
                type = AdInfoEventData.EventType.IMPRESSION_EVENT)
            else -> AdInfoEventData(session.sessionId, session.requestId, own.revenuePartner ?: adapter.networkName,
                AdInfoEventData.RevenueSource.O7RANKS, pricePrecision = AdInfoEventData.PricePrecision.ESTIMATED,
                type = AdInfoEventData.EventType.IMPRESSION_EVENT)
        }
        context.analyticsService.handle(
            AdInfoEvent("ad-info", "navidad", session.adUnit.id, adapter.providerId, session.requestTime,
                session.index.toLong(), null, json.toJson(data), null, true)
        )
    }
}
