package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All three ad slots are optional; absent keys leave them null.
 */
@JsonClass(generateAdapter = true)
data class AdsConfig(
    @field:Json(name = "i") val interstitial: InterstitialData?,
    @field:Json(name = "b") val banner: AdPositionData?,
    @field:Json(name = "m") val mrec: AdPositionData?,
)
