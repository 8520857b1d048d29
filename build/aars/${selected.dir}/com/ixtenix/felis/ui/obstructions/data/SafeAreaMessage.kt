package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every side is required; the generated adapter rejects missing or null values.
 */
@JsonClass(generateAdapter = true)
data class SafeAreaMessage(
    @Json(name = "top")
    val top: Int,
    @Json(name = "bottom")
    val bottom: Int,
    @Json(name = "left")
    val left: Int,
    @Json(name = "right")
    val right: Int
)
