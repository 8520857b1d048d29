/*
 * A product carrying store price data and any existing purchase, exposed as a StoreProduct. It
 * keeps the store's formatted price strings beside numeric prices, and those numeric prices may be
 * null. The introductory price fields are null when the store gives none.
 */
package com.ixtenix.felis.billing.api

import app.billing.StoreProduct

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
    fun getFormattedPrice() = formattedPrice
    fun getFormattedIntroductoryPrice() = formattedIntroductoryPrice
    fun getIntroductoryPrice() = introductoryPrice
    fun getCurrencyId() = currencyId
    fun getPurchase() = purchase
    override fun removesAds() = removeAds
    // The store gives no title, description or rating with the price.
    override fun title(): String? = null
    override fun description(): String? = null
    override fun rating(): Double? = null
    /**
     * currency() and purchase() return the same values as getCurrencyId() and getPurchase(); these
     * overrides serve the StoreProduct contract.
     */
    override fun currency() = currencyId
    override fun purchase() = purchase
}
