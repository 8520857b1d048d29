/*
 * Turns billing-library ProductDetails into SdkProductDetails, looking up each product's type in
 * the given InAppProduct list. Subscriptions take their prices from the pricing phases of their
 * first offer, and other products use the one-time offer; a null details list gives an empty
 * result.
 */
package billing3

import com.android.billingclient.api.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.SdkProductDetails

fun mapProductDetails(
    productDetails: List<ProductDetails>?,
    products: List<InAppProduct>,
): List<SdkProductDetails> {
    // Maps id to type, and a later product with the same id wins; a details entry whose id is
    // absent fails checkNotNull with IllegalStateException.
    val typeMapping =
        products
            .map { product -> product.id to product.type }
            .toMap()

    return productDetails?.map { productDetail ->
        val productType =
            checkNotNull(typeMapping[productDetail.productId]) {
                "Can't find product type for '${productDetail.productId}'"
            }

        val productId = productDetail.productId

        val defaultPrice: Double
        var formattedPrice: String
        var currencyCode: String
        val introductoryPrice: Double?
        val formattedIntroductoryPrice: String?

        if (productType == com.ixtenix.felis.billing.api.InAppProduct.InAppProductType.Subscription) {
            val subOffer = checkNotNull(productDetail.subscriptionOfferDetails?.firstOrNull()) {
                "Subscriptions offers are not available for: '${productId}'"
            }

            val offerPricingPhaseList = subOffer.pricingPhases.pricingPhaseList

            // With two or more phases the last is the recurring base price and the one before it
            // the intro phase; for example phases of 0 micros then 4990000 micros give a null
            // intro price and a base price of 4.99.
            if (offerPricingPhaseList.size > 1) {
                val introductoryOfferPhase =
                    offerPricingPhaseList[offerPricingPhaseList.size - 2] // penultimate element

                val basePeriod = offerPricingPhaseList.last() // last element

                if (introductoryOfferPhase.priceAmountMicros > 0) {
                    formattedIntroductoryPrice = introductoryOfferPhase.formattedPrice
                    // Micros are millionths of the currency unit, so 1990000 becomes 1.99.
                    introductoryPrice = introductoryOfferPhase.priceAmountMicros / 1000000.0
                } else {
                    formattedIntroductoryPrice = null
                    introductoryPrice = null
                }

                formattedPrice = basePeriod.formattedPrice
                defaultPrice = basePeriod.priceAmountMicros / 1000000.0
                currencyCode = basePeriod.priceCurrencyCode
            } else {
                introductoryPrice = null
                formattedIntroductoryPrice = null

                // An empty phase list makes first() throw NoSuchElementException.
                val basePeriod = offerPricingPhaseList.first() // first and only element
                formattedPrice = basePeriod.formattedPrice
                defaultPrice = basePeriod.priceAmountMicros / 1000000.0
                currencyCode = basePeriod.priceCurrencyCode
            }
        } else {
            introductoryPrice = null
            formattedIntroductoryPrice = null

            // Non-subscription products must carry a one-time offer, or requireNotNull throws
            // IllegalArgumentException.
            val details = requireNotNull(productDetail.oneTimePurchaseOfferDetails)
            defaultPrice = details.priceAmountMicros / 1000000.0
            formattedPrice = details.formattedPrice
            currencyCode = details.priceCurrencyCode
        }

        SdkProductDetails(
            productId = productId,
            formattedPrice = formattedPrice,
            rawPrice = defaultPrice,
            introductoryFormattedPrice = formattedIntroductoryPrice,
            introductoryRawPrice = introductoryPrice,
            currencyCode = currencyCode,
        )
    } ?: listOf()
}
