package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.Json as q_2
import com.squareup.moshi.JsonClass as t_2

/**
 * Only id and formattedPrice are required when reading; any other absent field becomes null.
 */
@t_2(generateAdapter = true)
data class SdkProductDetails(
    @q_2(name = "id") val id: String,
    @q_2(name = "formattedPrice") val formattedPrice: String,
    @q_2(name = "price") val price: Double?,
    @q_2(name = "formattedIntroductoryPrice") val formattedIntroductoryPrice: String?,
    @q_2(name = "introductoryPrice") val introductoryPrice: Double?,
    @q_2(name = "currencyId") val currencyId: String?,
    @q_2(name = "name") val name: String? = null
)
