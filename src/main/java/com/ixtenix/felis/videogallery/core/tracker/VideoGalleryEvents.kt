/*
 * Defines three video gallery event kinds, Error, Play and Finish, under one sealed parent, so a
 * `when` over VideoGalleryEvents can cover every case without an else branch. Each kind takes the
 * same thirteen constructor values and passes them unchanged, in the same order, to
 * BaseNotification, keeping no properties of its own. Each kind also nests a small payload class
 * whose JSON key names are fixed by @Json, and the matching adapter classes in this package read
 * and write those payloads.
 */
package com.ixtenix.felis.videogallery.core.tracker

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class VideoGalleryEvents {

    /**
     * The arguments are passed by position, so this order must match BaseNotification's parameter
     * order; swapping two values of the same type, such as startTime and endTime, would still
     * compile but send wrong data.
     */
    class Error(
        id: String,
        videoId: String,
        timestamp: Long,
        duration: Long?,
        muted: Boolean,
        position: Long?,
        placement: String,
        source: String,
        network: String,
        startTime: Long?,
        endTime: Long?,
        status: String,
        completed: Boolean,
    ) : BaseNotification(
        id,
        videoId,
        timestamp,
        duration,
        muted,
        position,
        placement,
        source,
        network,
        startTime,
        endTime,
        status,
        completed
    ) {

        /**
         * errorMessage is a non-null String, so reading a payload without this key, or with a JSON
         * null for it, fails.
         */
        @JsonClass(generateAdapter = true)
        data class ErrorData(
            @Json(name = "errorMessage")
            val errorMessage: String
        )
    }

    /**
     * Play has the same constructor shape as Error, and the same positional-order rule applies to
     * it.
     */
    class Play(
        id: String,
        videoId: String,
        timestamp: Long,
        duration: Long?,
        muted: Boolean,
        position: Long?,
        placement: String,
        source: String,
        network: String,
        startTime: Long?,
        endTime: Long?,
        status: String,
        completed: Boolean,
    ) : BaseNotification(
        id,
        videoId,
        timestamp,
        duration,
        muted,
        position,
        placement,
        source,
        network,
        startTime,
        endTime,
        status,
        completed
    ) {

        /**
         * previousVideoId is required and non-null, so any Play payload must carry a previous
         * video id.
         */
        @JsonClass(generateAdapter = true)
        data class PlayData(
            @Json(name = "previousVideoId")
            val previousVideoId: String,
        )
    }

    class Finish(
        id: String,
        videoId: String,
        timestamp: Long,
        duration: Long?,
        muted: Boolean,
        position: Long?,
        placement: String,
        source: String,
        network: String,
        startTime: Long?,
        endTime: Long?,
        status: String,
        completed: Boolean,
    ) : BaseNotification(
        id,
        videoId,
        timestamp,
        duration,
        muted,
        position,
        placement,
        source,
        network,
        startTime,
        endTime,
        status,
        completed
    ) {

        @JsonClass(generateAdapter = true)
        data class FinishData(
            @Json(name = "pre-rolls")
            val preRolls: Long,
            @Json(name = "mid-rolls")
            val midRolls: Long,
            @Json(name = "post-roll")
            val postRoll: Long,
            @Json(name = "uniqueVideoSecondsPlayed")
            val uniqueVideoSecondsPlayed: Long
        )
    }

}
