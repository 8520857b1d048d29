package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A rectangle given by x, y, width and height plus a transparent flag; all five fields are
 * required.
 */
@JsonClass(generateAdapter = true)
data class ObstructionMessage(
    @Json(name = "x") val x: Int,
    @Json(name = "y") val y: Int,
    @Json(name = "width") val width: Int,
    @Json(name = "height") val height: Int,
    @Json(name = "transparent") val transparent: Boolean,
)
