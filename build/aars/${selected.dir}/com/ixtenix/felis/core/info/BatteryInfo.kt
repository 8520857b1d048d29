package com.ixtenix.felis.core.info

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are required when parsing; level has no range check.
 */
@JsonClass(generateAdapter = true)
data class BatteryInfo(
    @field:Json(name = "level")
    val level: Int,
    @field:Json(name = "charging")
    val charging: Boolean,
)
