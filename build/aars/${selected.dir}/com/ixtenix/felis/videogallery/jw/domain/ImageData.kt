package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is optional and is null when its key is absent.
 */
@JsonClass(generateAdapter = true)
data class ImageData(
    @field:Json(name = "src") val src: String? = null,
    @field:Json(name = "width") val width: Int? = null,
    @field:Json(name = "type") val type: String? = null,
)
