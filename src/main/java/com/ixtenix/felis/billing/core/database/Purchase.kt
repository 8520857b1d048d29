package com.ixtenix.felis.billing.core.database

import app.purchase.PurchaseState
import app.purchase.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

/**
 * A purchase as the billing database stores it, one row of `purchases` (BillingDatabase_Impl):
 * the columns in the order the DAO reads them (id, pId, tId, t, p, prS, vS, vD, iP, c, pT).
 * [processorState] is how far PurchaseProcessor has driven it; [payload] the payload saved when
 * the purchase was started.
 */
data class Purchase(
    val id: Long,
    val productId: String,
    val transactionId: String?,
    val token: String,
    val payload: String?,
    val processorState: PurchaseState,
    val verificationState: VerificationState,
    val verificationData: PurchaseVerificationDataImpl?,
    val isPending: Boolean,
    val category: String?,
    val productType: String?,
) {
    /** The processor's name for [processorState]. */
    val state: PurchaseState get() = processorState

    /** The workers' name for [productId]. */
    val sku: String get() = productId
}
