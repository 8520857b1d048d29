package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both properties default to null, so any missing key still decodes.
 */
@JsonClass(generateAdapter = true)
data class TracksData(
  @Json(name = "file")
  val file: String? = null,
  @Json(name = "kind")
  val kind: String? = null
)
