package com.ixtenix.felis.core.config.testing

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The label carries the serialized Data JSON; category and action are both "connectivity".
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
     * Short keys u, r and rT keep the label compact.
     */
    @JsonClass(generateAdapter = true)
    class Data(
        @field:Json(name = "u") val url: String,
        @field:Json(name = "r") val response: String,
        @field:Json(name = "rT") val requestTime: Long,
    )
}
