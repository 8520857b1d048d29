package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct

/** A product's store details: the formatted price and its amount, the introductory offer and the currency. */
data class InAppProductDetails(
    val productId: String,
    val productType: InAppProduct.InAppProductType,
    val price: String,
    val amount: Double?,
    val introductoryPrice: String?,
    val introductoryAmount: Double?,
    val currencyCode: String?,
)
