package app.billing3

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

import d5.w_2

fun toProductDetails(productDetailsList: List<w_2>?, products: List<InAppProduct>): List<InAppProductDetails> {
    // With duplicate ids, associate keeps the type of the last product in the list.
    val productsTypeMap: Map<String, InAppProduct.InAppProductType> = products.associate { it.id to it.type }

    // A null list maps to an empty list. An id missing from products throws IllegalStateException,
    // which aborts the whole mapping.
    return productDetailsList?.map { productDetails ->
        val productType = productsTypeMap[productDetails.c] ?: error("Can't find product type for '${productDetails.c}'")

        var price: String
        var amount: Double
        var currencyCode: String
        var introductoryPrice: String? = null
        var introductoryAmount: Double? = null

        if (productType == InAppProduct.InAppProductType.Subscription) {
            // Only a null h reaches the error below. An empty list throws NoSuchElementException
            // from first().
            val offer = productDetails.h?.first()
                ?: error("Subscriptions offers are not available for: '${productDetails.c}'")

            // With several entries, the last but one gives the introductory price and the last
            // gives the regular one. For [A, B, C], B is introductory and C sets price.
            if (offer.b.a.size > 1) {
                val introductoryPriceDetails = offer.b.a[offer.b.a.size - 2] // last but one item
                // A zero amount leaves the introductory fields null.
                if (introductoryPriceDetails.b > 0) {
                    introductoryPrice = introductoryPriceDetails.a
                    // Example: 990000 / 1_000_000 = 0.99.
                    introductoryAmount = introductoryPriceDetails.b.toDouble() / 1_000_000
                }

                val subscriptionDetails = offer.b.a.last() // last item
                price = subscriptionDetails.a
                amount = subscriptionDetails.b.toDouble() / 1_000_000
                currencyCode = subscriptionDetails.c
            } else {
                val subscriptionDetails = offer.b.a.first() // first item
                price = subscriptionDetails.a
                amount = subscriptionDetails.b.toDouble() / 1_000_000
                currencyCode = subscriptionDetails.c
            }
        } else {
            // Throws IllegalArgumentException when a non-subscription has no offer.
            val productOffer = requireNotNull(productDetails.a())
            price = productOffer.a
            amount = productOffer.b.toDouble() / 1_000_000
            currencyCode = productOffer.c
        }

        InAppProductDetails(
            productId = productDetails.c,
            productType = productType,
            price = price,
            amount = amount,
            introductoryPrice = introductoryPrice,
            introductoryAmount = introductoryAmount,
            currencyCode = currencyCode,
        )
    } ?: emptyList()
}
