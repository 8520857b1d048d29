package app.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Result from querying purchases containing BillingResult and list of purchases.
 */
data class PurchasesResult(
    val billingResult: BillingResult,
    val purchasesList: List<Purchase>
)
