package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * featured and enableText become false only when the key is absent; an explicit JSON null stays
 * null.
 */
@JsonClass(generateAdapter = true)
data class ContentData(
    @field:Json(name = "playlistId")
    val playlistId: String,
    @field:Json(name = "featured")
    val featured: Boolean? = false,
    @field:Json(name = "enableText")
    val enableText: Boolean? = false,
)
