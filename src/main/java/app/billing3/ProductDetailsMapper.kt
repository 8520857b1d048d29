/*
 * Converts Play Billing ProductDetails into the app's InAppProductDetails, taking each product's
 * type from the configured InAppProduct list by matching ids. For subscriptions, prices come from
 * the pricing phases of the first subscription offer. For other products, prices come from the
 * one-time purchase offer. Micro amounts are divided by 1,000,000 to get decimal amounts, and a
 * null receiver list gives an empty result.
 */
package app.billing3

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

import com.android.billingclient.api.ProductDetails

fun List<ProductDetails>?.toProductDetails(products: List<InAppProduct>): List<InAppProductDetails> {
    val productDetailsList = this
    // If two configured products share an id, associate keeps the last one.
    val productsTypeMap: Map<String, InAppProduct.InAppProductType> = products.associate { it.id to it.type }

    return productDetailsList?.map { productDetails ->
        val productType = productsTypeMap[productDetails.productId] ?: error("Can't find product type for '${productDetails.productId}'")

        var price: String
        var amount: Double
        var currencyCode: String
        var introductoryPrice: String? = null
        var introductoryAmount: Double? = null

        if (productType == InAppProduct.InAppProductType.Subscription) {
            // A null offer list throws through error(). An empty offer list throws
            // NoSuchElementException from first(). Only the first offer is read.
            val offer = productDetails.subscriptionOfferDetails?.first()
                ?: error("Subscriptions offers are not available for: '${productDetails.productId}'")

            // With several phases, the last one is the recurring price and the one before it is
            // the introductory price. Example: phases [0, 990000, 4990000] micros give an intro of
            // 0.99 and a recurring amount of 4.99, and the leading free phase is ignored.
            if (offer.pricingPhases.pricingPhaseList.size > 1) {
                val introductoryPriceDetails = offer.pricingPhases.pricingPhaseList[offer.pricingPhases.pricingPhaseList.size - 2] // last but one item
                // A zero-priced phase before the last one, such as [0, 4990000], leaves both
                // introductory fields null.
                if (introductoryPriceDetails.priceAmountMicros > 0) {
                    introductoryPrice = introductoryPriceDetails.formattedPrice
                    introductoryAmount = introductoryPriceDetails.priceAmountMicros.toDouble() / 1_000_000
                }

                val subscriptionDetails = offer.pricingPhases.pricingPhaseList.last() // last item
                price = subscriptionDetails.formattedPrice
                amount = subscriptionDetails.priceAmountMicros.toDouble() / 1_000_000
                currencyCode = subscriptionDetails.priceCurrencyCode
            } else {
                val subscriptionDetails = offer.pricingPhases.pricingPhaseList.first() // first item
                price = subscriptionDetails.formattedPrice
                amount = subscriptionDetails.priceAmountMicros.toDouble() / 1_000_000
                currencyCode = subscriptionDetails.priceCurrencyCode
            }
        } else {
            // Non-subscription products without one-time offer details throw
            // IllegalArgumentException.
            val productOffer = requireNotNull(productDetails.oneTimePurchaseOfferDetails)
            price = productOffer.formattedPrice
            amount = productOffer.priceAmountMicros.toDouble() / 1_000_000
            currencyCode = productOffer.priceCurrencyCode
        }

        InAppProductDetails(
            productId = productDetails.productId,
            productType = productType,
            price = price,
            amount = amount,
            introductoryPrice = introductoryPrice,
            introductoryAmount = introductoryAmount,
            currencyCode = currencyCode,
        )
    } ?: emptyList()
}
