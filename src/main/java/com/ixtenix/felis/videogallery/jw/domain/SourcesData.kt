/*
 * Holds one media source entry that Moshi parses from JSON, with each JSON key mapped to a
 * nullable property.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so a JSON object that lacks a key still decodes, leaving that
 * property null.
 */
@JsonClass(generateAdapter = true)
data class SourcesData(
    @Json(name = "file")
    val file: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "height")
    val height: Int? = null,
    @Json(name = "width")
    val width: Int? = null,
    @Json(name = "label")
    val label: String? = null,
    @Json(name = "bitrate")
    val bitrate: Int? = null,
    @Json(name = "filesize")
    val filesize: Int? = null,
    @Json(name = "framerate")
    val framerate: Int? = null
)
