package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An absent key falls back to these defaults, but the adapter rejects an explicit JSON null.
 */
@JsonClass(generateAdapter = true)
data class VideoFinishData(
	@Json(name = "totalVideoPlayTime")
	val totalVideoPlayTime: Long = 0L,
	@Json(name = "uniqueVideoSecondsPlayed")
	val uniqueVideoSecondsPlayed: Long = 0L,
	@Json(name = "exitReason")
	val exitReason: String = ""
)
