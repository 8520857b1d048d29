/*
 * Request body for push registration, serialized by Moshi as one nullable pushToken field.
 */
package com.ixtenix.felis.pushnotifications.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushNotificationsRegistrationBody(
        @field:Json(name = "pushToken") val pushToken: String?
)
