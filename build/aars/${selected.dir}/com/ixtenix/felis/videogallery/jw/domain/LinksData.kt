package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Links to the first, last, next and previous pages.
 *
 * JSON adapter is generated automatically via annotation processor.
 *
 * @property first Link to the first page (may be absent)
 * @property last Link to the last page (may be absent)
 * @property next Link to the next page (may be absent)
 * @property previous Link to the previous page (may be absent)
 */
@JsonClass(generateAdapter = true)
data class LinksData(
    @Json(name = "first")
    val first: String? = null,
    @Json(name = "last")
    val last: String? = null,
    @Json(name = "next")
    val next: String? = null,
    @Json(name = "previous")
    val previous: String? = null,
)
