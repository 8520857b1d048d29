/*
 * Value implementation of InAppProduct that only this module can construct; removeAds defaults to
 * false.
 */
package com.ixtenix.felis.billing.api

data class InAppProductImpl internal constructor(override val id: String, override val type: InAppProduct.InAppProductType, private val removeAds: Boolean = false) : InAppProduct {
    override fun removesAds() = removeAds
}
