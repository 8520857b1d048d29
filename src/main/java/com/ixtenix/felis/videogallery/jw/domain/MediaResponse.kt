package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Media response with metadata, links and playlist.
 *
 * JSON adapter is generated automatically via annotation processor.
 */
@JsonClass(generateAdapter = true)
data class MediaResponse(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "kind")
    val kind: String? = null,
    @Json(name = "feedid")
    val feedId: String? = null,
    @Json(name = "links")
    val links: LinksData? = null,
    @Json(name = "playlist")
    val playlist: List<PlaylistData>? = null,
    @Json(name = "feed_instance_id")
    val feedInstanceId: String? = null,
)
