package app.billing2

import com.android.billingclient.api.BillingResult

/**
 * Result from querying product details containing BillingResult and list of product details.
 */
data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetail>?
)
