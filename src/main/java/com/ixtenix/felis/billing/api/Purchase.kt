package com.ixtenix.felis.billing.api

/** A purchase of an in-app product as the store reports it. */
interface Purchase {
    enum class PurchaseState {
        Pending,
        Purchased
    }

    val state: PurchaseState
    val transactionId: String

    /** What the receipt check found; null until the purchase has been verified. */
    fun getVerificationData(): PurchaseVerificationData?

    /** True once the purchase has been confirmed (acknowledged) to the store. */
    fun isConfirmed(): Boolean

    interface PurchaseVerificationData {
        val isValid: Boolean
        val purchasePrice: PurchasePrice?
    }

    interface PurchasePrice {
        val price: Double
        fun currency(): String
    }
}
