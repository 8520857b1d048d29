package com.ixtenix.inventory.navidad.core.events.types

import ads.adapter.AdAdapterCallbackDispatcherParams
import com.squareup.moshi.JsonClass

/**
 * The data of an "ad-info" (impression revenue) event: the selection it came from, who earned the
 * revenue and from which price source, the price with its currency and precision, the event type,
 * and the partner's lifetime revenue and sequence. The JSON form is AdInfoEventDataJsonAdapter's;
 * priceInfo is not written.
 */
@JsonClass(generateAdapter = true)
data class AdInfoEventData(
    val adSelectorId: String,
    val requestId: Long,
    val revenuePartner: String? = null,
    val revenueSource: RevenueSource? = null,
    @Transient val priceInfo: PriceInfo? = null,
    val priceCurrency: String? = null,
    val pricePrecision: PricePrecision? = null,
    val price: String? = null,
    val type: EventType,
    val ltv: String? = null,
    val sequence: Int? = null,
) {
    /** Where the price came from: the in-house header bidding, the in-house ranks, or the partner. */
    /** The ad info the partner reported with the last ad loaded (AdEventTracker keeps it; AdEventTypes.logAdInfo reads its revenue). */
    object Store {
        @Volatile
        var last: AdAdapterCallbackDispatcherParams? = null

        fun update(adInfo: AdAdapterCallbackDispatcherParams) {
            last = adInfo
        }
    }

    enum class RevenueSource(val id: String) {
        O7HB("O7HB"),
        O7RANKS("O7RANKS"),
        PARTNER("PARTNER"),
    }

    enum class PricePrecision(val id: String) {
        PRECISE("PRECISE"),
        ESTIMATED("ESTIMATED"),
        MANUAL("MANUAL"),
        UNKNOWN("UNKNOWN");

        companion object {
            /** Matches the id in any case; null or an unknown id gives UNKNOWN. */
            @JvmStatic
            fun fromValue(value: String?): PricePrecision =
                entries.firstOrNull { it.id.equals(value, ignoreCase = true) } ?: UNKNOWN
        }
    }

    enum class EventType(val id: String) {
        IMPRESSION_EVENT("IMPRESSION_EVENT"),
    }
}
