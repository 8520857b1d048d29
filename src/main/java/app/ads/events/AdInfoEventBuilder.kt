/*
 * Builds and logs one impression-revenue analytics event for an ad adapter each time it is
 * invoked, and picks where the price comes from. A winning header-bid result comes first, then a
 * price passed in the invocation parameters, then the price configured for the adapter's provider
 * in the inventory config. The chosen precision and source select a PricingPartner. The price and
 * request details are packed into AdInfoEventData, serialized to JSON and wrapped in an
 * AdInfoEvent. Nothing is logged when the adapter has no request info or no price can be found.
 */
package app.ads.events

import ads.adapter.BaseAdAdapter
import ads.json.JsonSerializer
import ads.model.AdType
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData
import com.ixtenix.inventory.navidad.core.events.types.PricingPartner
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import presentation.AppServices
import java.util.Locale

/**
 * Used as a callback: invoke takes an optional map of partner-supplied values such as price,
 * priceCurrency, lifetimeRevenue and sequence.
 */
class AdInfoEventBuilder(private val adData: BaseAdAdapter, private val appServices: AppServices) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        val paramsMap = params as Map<String, Any?>?
        val requestInfo = adData.requestInfo
        val event: AdInfoEvent? = if (requestInfo != null) {
            val bidParameters = adData.requestInfo?.getBidResult()?.parameters
            val adProviderId = adData.adProviderId
            val adUnit = requestInfo.adUnit
            val price: String?
            val revenuePartner: String?
            val precision: AdInfoEventData.PricePrecision
            val source: AdInfoEventData.PriceSource
            // Bid parameters whose adProvider equals the excluded provider string skip this branch
            // and fall through to the partner or configured price.
            if (!bidParameters.isNullOrEmpty() && bidParameters["adProvider"] != "Amazon") {
                // Header bidding result (Amazon bids are excluded)
                val winningBidParameters = adData.requestInfo?.getBidResult()?.parameters
                if (winningBidParameters != null) {
                    // A non-numeric winningBid gives a null price, so no event is logged; a
                    // winningBid of 1500 becomes "1.5000000000" after dividing by 1000 and
                    // formatting to ten decimals.
                    price = winningBidParameters["winningBid"]?.toDoubleOrNull()?.let {
                        String.format(Locale.ENGLISH, "%.10f", it / 1000)
                    }
                    revenuePartner = winningBidParameters["revenuePartner"]
                    precision = AdInfoEventData.PricePrecision.PRECISE
                    source = AdInfoEventData.PriceSource.O7HB
                } else {
                    price = adData.getEstimatedPrice()?.toString()
                    precision = AdInfoEventData.PricePrecision.ESTIMATED
                    source = AdInfoEventData.PriceSource.O7RANKS
                    revenuePartner = adProviderId
                }
            } else if (paramsMap?.get("price") != null) {
                // Price reported by the ad partner
                price = paramsMap["price"]?.toString()
                revenuePartner = paramsMap["revenuePartner"]?.toString()
                // Parsing the precision is left to fromValue, which gets null when the key is
                // absent.
                precision = AdInfoEventData.PricePrecision.fromValue(paramsMap["pricePrecision"]?.toString())
                source = AdInfoEventData.PriceSource.PARTNER
            } else {
                // Fall back to the price configured for this adapter in the inventory config
                val inventoryConfig = appServices.configurationService.getInventoryConfig()
                val adapterConfig: AdAdapterConfig? = if (inventoryConfig != null) {
                    // Only the first ad selector of the matching ad unit is checked; adapters
                    // listed directly on it are used first, otherwise the first block item holding
                    // an adapter for this provider supplies it.
                    val selectorConfig = inventoryConfig.findAdUnit(adUnit)?.adSelectors?.values?.firstOrNull()
                    if (selectorConfig != null) {
                        if (selectorConfig.getAdAdapters().isNotEmpty()) {
                            selectorConfig.getAdAdapters().firstOrNull { it.adProviderId == adProviderId }
                        } else {
                            selectorConfig.blockConfiguration?.items?.firstNotNullOfOrNull { item ->
                                item.getAdAdapters().firstOrNull { it.adProviderId == adProviderId }
                            }
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                price = adapterConfig?.price?.let {
                    // Uses the same scaling as the bid price, so a configured price of 250 becomes
                    // "0.2500000000"; Locale.ENGLISH keeps the dot separator whatever the device
                    // locale.
                    String.format(Locale.ENGLISH, "%.10f", it.toDouble() / 1000)
                }
                precision = AdInfoEventData.PricePrecision.ESTIMATED
                source = AdInfoEventData.PriceSource.O7RANKS
                revenuePartner = adData.adNetworkName
            }
            // Takes the first partner that matches both precision and source, or PARTNER_UNKNOWN
            // when none does.
            val partner = PricingPartner.entries
                .filter { it.precision == precision }
                .firstOrNull { it.source == source } ?: PricingPartner.PARTNER_UNKNOWN
            if (price != null) {
                val requestTime = requestInfo.getRequestTime()
                // Currency defaults to USD when the parameters omit it, and a sequence that
                // doesn't parse as an integer becomes null.
                val data = AdInfoEventData(
                    requestInfo.adSelectorId,
                    requestInfo.selectionTime,
                    revenuePartner,
                    partner.source,
                    partner,
                    paramsMap?.get("priceCurrency")?.toString() ?: "USD",
                    precision,
                    price,
                    AdInfoEventData.EventType.IMPRESSION_EVENT,
                    paramsMap?.get("lifetimeRevenue")?.toString(),
                    paramsMap?.get("sequence")?.toString()?.toIntOrNull()
                )
                // Wait time is fixed at 0, and the last flag is true only for banner,
                // interstitial, rewarded and auto-news ad units.
                AdInfoEvent(
                    "ad-info",
                    "navidad-info",
                    adUnit.id,
                    adProviderId,
                    requestTime,
                    partner.partnerId,
                    price,
                    JsonSerializer.getInstance().toJson(AdInfoEventData::class.java, data),
                    0L,
                    adUnit.type.isOneOf(AdType.BANNER, AdType.INTERSTITIAL, AdType.REWARDED, AdType.AUTO_NEWS)
                )
            } else {
                null
            }
        } else {
            null
        }
        event?.let { adInfo ->
            appServices.analyticsService.logEvent(adInfo)
        }
    }
}
