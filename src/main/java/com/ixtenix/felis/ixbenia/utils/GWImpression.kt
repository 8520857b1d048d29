/*
 * Holds one impression record: short JSON keys map to readable properties, itemId and both
 * coordinates are required, and signature and payload may be null.
 */
package com.ixtenix.felis.ixbenia.utils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GWImpression(
    @Json(name = "s")
    val signature: String?,

    @Json(name = "cP")
    val payload: String?,

    @Json(name = "id")
    val itemId: String,

    @Json(name = "lx")
    val rowId: Int,

    @Json(name = "ly")
    val columnId: Int,
)
