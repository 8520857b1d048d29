package analytics.event

/**
 * An event for the external trackers: its name and parameters go to the SDK as they are, except
 * that each tracker maps a purchase and an ad impression to its SDK's own event.
 */
open class AnalyticsEvent(val name: String, val params: Map<String, Any?>?)

class PurchaseEvent(val itemId: String, val value: Double, val currency: String) :
    AnalyticsEvent("purchase", mapOf("item_id" to itemId, "value" to value, "currency" to currency))

class AdImpressionEvent2(val value: Double, val currency: String, val adUnitName: String?) :
    AnalyticsEvent("ad_impression", mapOf("value" to value, "currency" to currency, "ad_unit_name" to adUnitName))
