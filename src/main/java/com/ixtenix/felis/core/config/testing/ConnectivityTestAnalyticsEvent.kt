package com.ixtenix.felis.core.config.testing

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The data carries the serialized Data JSON; group and event id are both "connectivity".
 */
class ConnectivityTestAnalyticsEvent(
    data: String,
) : BaseNotification(
    groupId = "connectivity",
    eventId = "connectivity",
    data = data,
    isPriority = true,
) {
    /**
     * Short keys u, r and rT keep the data compact.
     */
    @JsonClass(generateAdapter = true)
    class Data(
        @field:Json(name = "u") val url: String,
        @field:Json(name = "r") val response: String,
        @field:Json(name = "rT") val requestTime: Long,
    )
}
