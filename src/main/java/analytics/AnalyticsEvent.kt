package analytics

// Define base AnalyticsEvent class
sealed class AnalyticsEvent(
    val type: AnalyticsEventType,
    val name: String,
    val params: Map<String, Any?>
) {
    // Subclass for ad revenue events
    class AdRevenueEvent(
        val price: Double, // Price of the ad revenue
        val adUnitName: String // Name of the ad unit
    ) : AnalyticsEvent(
        AnalyticsEventType.AD_REVENUE,
        "ad_revenue",
        mapOf(
            "price" to price,
            "currency" to "USD",
            "adUnitName" to adUnitName
        )
    ) {
        /**
         * This must stay in step with the "currency" entry in params, which is also fixed to
         * "USD".
         */
        val currency: String = "USD" // Currency of the ad revenue
    }

    // Subclass for level events
    class LevelEvent(
        type: AnalyticsEventType,
        name: String,
        params: Map<String, Any>
    ) : AnalyticsEvent(type, name, params) {
        // No additional properties for level events
    }

    // Subclass for session events
    class SessionEvent(
        type: AnalyticsEventType,
        name: String,
        params: Map<String, Any>
    ) : AnalyticsEvent(type, name, params) {
        // No additional properties for session events
    }

    /**
     * The params map is built once at construction from these same values. A null currency is kept
     * as a null entry, which the Map<String, Any?> type allows.
     */
    class PurchaseSuccessEvent(
        val productId: String,
        val currency: String?,
        val price: Double
    ) : AnalyticsEvent(
        AnalyticsEventType.PURCHASE_SUCCESS,
        "purchase_success",
        mapOf(
            "productId" to productId,
            "price" to price,
            "currency" to currency,
        )
    )
    /**
     * Unlike PurchaseSuccessEvent, currency here is non-null, so params never holds a null
     * currency.
     */
    class PurchaseVerifiedEvent(
        val productId: String,
        val currency: String,
        val price: Double
    ) : AnalyticsEvent(
        AnalyticsEventType.PURCHASE_VERIFIED,
        "purchase_verified",
        mapOf(
            "productId" to productId,
            "price" to price,
            "currency" to currency
        )
    )
    // Subclass for impression events
    class ImpressionEvent2(
        type: AnalyticsEventType,
        name: String,
        params: Map<String, Any>
    ) : AnalyticsEvent(type, name, params) {
        // No additional properties for impression events
    }

    // Subclass for error events
    class ErrorEvent(
        type: AnalyticsEventType,
        name: String,
        params: Map<String, Any>
    ) : AnalyticsEvent(type, name, params) {
        // No additional properties for error events
    }

    // Subclass for custom events
    class CustomEvent(
        type: AnalyticsEventType,
        name: String,
        params: Map<String, Any>
    ) : AnalyticsEvent(type, name, params) {
        // No additional properties for custom events
    }
}
