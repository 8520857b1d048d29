/*
 * Holds the tracking state for one video, and Moshi builds its JSON adapter from the annotations.
 * Fields marked @field:Json go into JSON under the given names. @Transient fields stay out of it
 * and take their defaults when an object is read back.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is a var with a default, so callers can build an empty Video and fill it as
 * playback goes on; lastPosition starts at Long.MAX_VALUE, not 0.
 */
@JsonClass(generateAdapter = true)
public class Video(
        @field: Json(name = "id") public var videoId: String? = null,
        @field: Json(name = "duration")
        public var duration: Long = 0,
        @field: Json(name = "secondsWatched")
        public var secondsWatched: Long = 0,
        @field: Json(name = "maxPointsSeen")
        public var maxPointsSeen: MutableSet<Int> = mutableSetOf(),
        @Transient
        public var lastPosition: Long = Long.MAX_VALUE,
        @Transient
        public var playlistId: String? = null,
        @Transient
        public var playSource: VideoGalleryTracker.PlayTrigger = VideoGalleryTracker.PlayTrigger.PlayButton,
        @Transient
        public var previousVideoId: String? = null,
        @field: Json(name = "playEventSent")
        public var playEventSent: Boolean = false,
        @field: Json(name = "finishEventSent")
        public var finishEventSent: Boolean = false,
        @field: Json(name = "completeEventSent")
        public var completeEventSent: Boolean = false,
        @Transient
        public var isPlaying: Boolean = false,
) {
    /**
     * Labels videoId as "id", the JSON name, and also prints the transient fields, which never
     * reach JSON.
     */
    override fun toString(): String =
        "Video(id=$videoId, duration=$duration, secondsWatched=$secondsWatched, maxPointsSeen=$maxPointsSeen, lastPosition=$lastPosition, playlistId=$playlistId, playSource=$playSource,previousVideoId=$previousVideoId, playEventSent=$playEventSent, finishEventSent=$finishEventSent, completeEventSent=$completeEventSent, isPlaying=$isPlaying)"
}
