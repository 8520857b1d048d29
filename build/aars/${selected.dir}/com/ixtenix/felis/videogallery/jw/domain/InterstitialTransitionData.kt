package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A single interstitial transition.
 * JSON adapter is generated automatically via annotation processor.
 *
 * @property from f - Start of the transition
 * @property to t - End of the transition
 */
@JsonClass(generateAdapter = true)
data class InterstitialTransitionData(
    @Json(name = "f") val from: String,
    @Json(name = "t") val to: String,
)
