package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents an item in the playlist.
 *
 * @property title The title of the playlist item.
 * @property mediaId The identifier of the media.
 * @property link A link related to the media.
 * @property image An image of the media.
 * @property images A list of image data.
 * @property feedid The identifier of the feed.
 * @property duration The duration of the media.
 * @property pubdate The publication date.
 * @property description A description of the media.
 * @property tags Tags associated with the media.
 * @property sources A list of source data.
 * @property tracks A list of track data.
 */
@JsonClass(generateAdapter = true)
data class PlaylistData(
    @field:Json(name = "title") val title: String? = null,
    @field:Json(name = "mediaid") val mediaId: String? = null,
    @field:Json(name = "link") val link: String? = null,
    @field:Json(name = "image") val image: String? = null,
    @field:Json(name = "images") val images: List<ImageData>? = null,
    @field:Json(name = "feedid") val feedid: String? = null,
    @field:Json(name = "duration") val duration: Int? = null,
    @field:Json(name = "pubdate") val pubdate: Int? = null,
    @field:Json(name = "description") val description: String? = null,
    @field:Json(name = "tags") val tags: String? = null,
    @field:Json(name = "sources") val sources: List<SourcesData>? = null,
    @field:Json(name = "tracks") val tracks: List<TracksData>? = null,
) {
    /**
     * Left empty so extension members can be declared on PlaylistData.Companion, such as factories
     * or sample instances, without editing this class. Removing it breaks any such extensions
     * elsewhere.
     */
    companion object
}
