/*
 * Screen tracking record that holds nullable current and previous VideoGalleryTracker.Screen
 * values, both null by default, plus the elapsed time it inherits from Tracker.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class Screen(
    @Json(name = "current")
    var current: VideoGalleryTracker.Screen? = null,
    @Json(name = "previous")
    var previous: VideoGalleryTracker.Screen? = null,
) : Tracker() {

    override fun toString(): String =
        "Screen(${super.toString()}, current=$current, previous=$previous)"
}
