package com.ixtenix.funnetworks.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The pushToken field is required, and pushNotificationState may be null.
 */
@JsonClass(generateAdapter = true)
internal data class SubscribeBody(
    @Json(name = "pushToken")
    val pushToken: String,
    @Json(name = "pushNotificationState")
    val pushNotificationState: Int?
)
