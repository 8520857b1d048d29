package billing.purchase

/**
 * Stores a purchase payload by product id until it is cleared.
 */
interface PurchasePreferences {

    fun getPayload(productId: String): String?

    fun savePayload(id: String, payload: String?)

    fun clearPayload(id: String)
}
