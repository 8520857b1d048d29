/*
 * Immutable Purchase record. As a data class, its isPromotional and paymentType fields still take
 * part in equals, hashCode and toString.
 */
package com.ixtenix.felis.billing.api

internal data class PurchaseImpl(override val state: Purchase.PurchaseState,
                                 private val verificationData: Purchase.PurchaseVerificationData?,
                                 private val isConfirmed: Boolean,
                                 private val isPromotional: Boolean,
                                 override val transactionId: String,
                                 private val paymentType: String?) : Purchase {
    override fun getVerificationData() = verificationData
    override fun isConfirmed() = isConfirmed
}
