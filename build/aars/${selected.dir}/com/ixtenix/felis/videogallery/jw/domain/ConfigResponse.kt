package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only playerConfig is required; the other fields are null when absent.
 */
@JsonClass(generateAdapter = true)
data class ConfigResponse(
    @field:Json(name = "playerConfig") val playerConfig: String,
    @field:Json(name = "footerText") val footerText: String?,
    @field:Json(name = "recommendationsPlaylist") val recommendationsPlaylist: String?,
    @field:Json(name = "content") val content: List<ContentData>?,
    @field:Json(name = "aC") val adConfig: AdsConfig?,
)
