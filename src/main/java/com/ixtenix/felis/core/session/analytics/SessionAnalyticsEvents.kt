/*
 * Defines the session analytics events. TimeSummary is an AdEvent with a fixed group id, event id,
 * priority flag and always-enabled flag, and it takes its payload as a ready-made string.
 * TimeSummaryData holds eight Long durations whose JSON keys come from the @Json names.
 */
package com.ixtenix.felis.core.session.analytics

import sdk.common.base.core.analytics.event.LogEvent as AdEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal sealed class SessionAnalyticsEvents {

    /**
     * Always enabled and reported immediately; the summary is passed in already serialized as
     * the data string.
     */
    class TimeSummary internal constructor(data: String) : AdEvent(
        groupId = "session-devel",
        eventId = "time-summary",
        isPriority = true,
        data = data,
        alwaysEnabled = true
    ) {

        @JsonClass(generateAdapter = true)
        data class TimeSummaryData(
            @Json(name = "session") val session: Long,
            @Json(name = "video") val video: Long,
            @Json(name = "interstitial") val interstitial: Long,
            @Json(name = "ixbeNia") val ixbeNia: Long,
            @Json(name = "videoGallery") val videoGallery: Long,
            @Json(name = "crossPromo") val crossPromo: Long,
            @Json(name = "gameplay") val gameplay: Long,
            @Json(name = "splashAd") val splashAd: Long
        )
    }
}
