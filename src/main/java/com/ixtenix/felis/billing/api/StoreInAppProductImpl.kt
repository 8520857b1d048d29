package com.ixtenix.felis.billing.api

import app.billing.StoreProduct

/**
 * As a data class, two products are equal only when every field, including purchase, matches.
 * price, introductoryPrice and currencyId are nullable, but formattedPrice never is.
 */
internal data class StoreInAppProductImpl(override val id: String,
                                          override val type: InAppProduct.InAppProductType,
                                          private val removeAds: Boolean,
                                          private val formattedPrice: String,
                                          override val price: Double?,
                                          private val formattedIntroductoryPrice: String?,
                                          private val introductoryPrice: Double?,
                                          private val currencyId: String?,
                                          private val purchase: Purchase?
) : StoreProduct {
    override fun getFormattedPrice() = formattedPrice
    override fun getFormattedIntroductoryPrice() = formattedIntroductoryPrice
    override fun getIntroductoryPrice() = introductoryPrice
    override fun getCurrencyId() = currencyId
    override fun getPurchase() = purchase
    override fun removesAds() = removeAds
}
