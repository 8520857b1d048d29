package app.billing2

import com.android.billingclient.api.ProductDetails

/**
 * A product-details query's answer as BillingResultCallbacks.productDetailsResponse reads it: the
 * details list, null when the store gave none. Written from that caller (no file held it).
 */
class PurchaseHistoryHolder(val productDetailsList: List<ProductDetails>?)
