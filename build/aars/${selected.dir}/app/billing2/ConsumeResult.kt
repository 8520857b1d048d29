package app.billing2

import com.android.billingclient.api.BillingResult

/**
 * Result from consuming a purchase.
 */
data class ConsumeResult(
    val billingResult: BillingResult,
    val purchaseToken: String?
)
