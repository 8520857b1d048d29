package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * elapsedTime comes from Tracker, not this constructor, so the adapter sets it after construction.
 */
@JsonClass(generateAdapter = true)
internal class Ads(
    @Json(name = "type")
    var type: String? = null,
    @Json(name = "midRolls")
    var midRolls: Long = 0,
    @Json(name = "preRoll")
    var preRoll: Boolean = false,
    @Json(name = "postRoll")
    var postRoll: Boolean = false,
) : Tracker() {

    override fun toString(): String =
        "Ad(${super.toString()}, type=$type, preRoll=$preRoll, midRolls=$midRolls, postRoll=$postRoll)"
}
