package com.ixtenix.felis.videogallery.core.tracker.model

import android.os.SystemClock
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal open class Tracker(
    @Json(name = "elapsedTime")
    var elapsedTime: Long = 0L,
) {

    /**
     * resumedAt is not serialized, so a deserialized instance starts timing at construction.
     * elapsedRealtime is monotonic, so wall-clock changes don't skew it.
     */
    @Transient
    var resumedAt: Long = SystemClock.elapsedRealtime()

    fun resume() {
        resumedAt = SystemClock.elapsedRealtime()
    }

    // Adds the time passed since the last resume to the elapsed time
    fun pause() {
        elapsedTime += SystemClock.elapsedRealtime() - resumedAt
    }

    override fun toString(): String =
        "elapsedTime=$elapsedTime"
}
