/*
 * Holds one product's store details for Moshi: id and formattedPrice are required, the other
 * prices and currency may be null, and name defaults to null when absent.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdkProductDetails(
    @Json(name = "id") val id: String,
    @Json(name = "formattedPrice") val formattedPrice: String,
    @Json(name = "price") val price: Double?,
    @Json(name = "formattedIntroductoryPrice") val formattedIntroductoryPrice: String?,
    @Json(name = "introductoryPrice") val introductoryPrice: Double?,
    @Json(name = "currencyId") val currencyId: String?,
    @Json(name = "name") val name: String? = null
)
