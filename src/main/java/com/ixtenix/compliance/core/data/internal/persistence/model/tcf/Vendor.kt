package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

/**
 * A vendor of the [GlobalVendorList], read and written by [VendorJsonAdapter]: the purposes it
 * asks consent or claims legitimate interest for, its features, how it stores data on the device
 * and its privacy pages.
 */
@JsonClass(generateAdapter = true)
data class Vendor(
    val id: Int,
    val name: String,
    val purposes: List<Int> = emptyList(),
    val legitimateInterestPurposes: List<Int> = emptyList(),
    val flexiblePurposes: List<Int> = emptyList(),
    val specialPurposes: List<Int> = emptyList(),
    val features: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList(),
    val overflow: Overflow? = null,
    val cookieMaxAgeSeconds: Long? = null,
    val usesCookies: Boolean?,
    val cookieRefresh: Boolean?,
    val usesNonCookieAccess: Boolean?,
    val dataRetention: DataRetention? = null,
    val urls: List<Url> = emptyList(),
    val dataDeclaration: List<Int> = emptyList(),
    val deviceStorageDisclosureUrl: String? = null,
)

/** How much a vendor may ask of an HTTP GET request (kilobytes). */
data class Overflow(val httpGetLimit: Int? = null)

/** How many days a vendor keeps data: by default, and for given purposes and special purposes. */
data class DataRetention(
    val stdRetention: Int? = null,
    val purposes: Map<String, Int>? = null,
    val specialPurposes: Map<String, Int>? = null,
)

/** A vendor's privacy and legitimate-interest pages in one language. */
data class Url(
    val langId: String,
    val privacy: String? = null,
    val legIntClaim: String? = null,
)
