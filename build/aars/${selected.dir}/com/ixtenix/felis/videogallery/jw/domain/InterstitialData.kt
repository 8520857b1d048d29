package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Interstitial configuration.
 * JSON adapter is generated automatically via annotation processor.
 *
 * @property initialSilenceSeconds iS - Initial silence period in seconds
 * @property transitions ts - List of interstitial transition data
 */
@JsonClass(generateAdapter = true)
data class InterstitialData(
    @Json(name = "iS") val initialSilenceSeconds: Int,
    @Json(name = "ts") val transitions: List<InterstitialTransitionData>,
)
