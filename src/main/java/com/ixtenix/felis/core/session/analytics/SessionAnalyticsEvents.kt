package com.ixtenix.felis.core.session.analytics

import sdk.common.base.core.analytics.event.LogEvent as AdEvent
import com.squareup.moshi.Json as q_2
import com.squareup.moshi.JsonClass as t_2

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

        /**
         * Every field is a non-null Long, so the JSON adapter rejects a payload that lacks any of
         * these eight keys.
         */
        @t_2(generateAdapter = true)
        data class TimeSummaryData(
            @q_2(name = "session") val session: Long,
            @q_2(name = "video") val video: Long,
            @q_2(name = "interstitial") val interstitial: Long,
            @q_2(name = "ixbeNia") val ixbeNia: Long,
            @q_2(name = "videoGallery") val videoGallery: Long,
            @q_2(name = "crossPromo") val crossPromo: Long,
            @q_2(name = "gameplay") val gameplay: Long,
            @q_2(name = "splashAd") val splashAd: Long
        )
    }
}
