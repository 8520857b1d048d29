package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * showOnScreens is required and non-null; decoding fails without the sOSs key.
 */
@JsonClass(generateAdapter = true)
data class AdPositionData(
    @field:Json(name = "sOSs") val showOnScreens: Set<String>,
)
