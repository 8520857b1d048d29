package app.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails as ProductDetail

/**
 * Result from querying product details containing BillingResult and list of product details.
 */
data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetail>?
)
