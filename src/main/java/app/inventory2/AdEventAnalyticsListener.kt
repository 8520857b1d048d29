/*
 * Forwards every ad event to analytics as an AdAnalyticsEvent, and first logs an ad-info event
 * whose value parses as a number as USD ad revenue.
 */
package app.inventory2

import ads.model.AdEventListener
import admodel.AdEvent2
import engine.Analytics
import events.AdAnalyticsEvent
import revenue.AdImpressionEvent2

class AdEventAnalyticsListener(private val analytics: Analytics) : AdEventListener {
    override fun onAdEvent(adEvent: AdEvent2) {
        if (adEvent.adEventId == "ad-info") {
            // A null or non-numeric value gives null here, so no revenue is logged, but the
            // generic event below is still sent.
            val adRevenue = adEvent.value?.toDoubleOrNull()
            adRevenue?.let {
                analytics.logAdRevenue(AdImpressionEvent2(it.toDouble(), "USD", adEvent.p1))
            }
        }

        analytics.logEvent(
            AdAnalyticsEvent(
                adEvent.adEventGroupId,
                adEvent.adEventId,
                System.currentTimeMillis(),
                adEvent.timestamp,
                !adEvent.optedOut,
                null,
                adEvent.p0,
                adEvent.p1,
                adEvent.p2,
                adEvent.p3,
                adEvent.p4,
                adEvent.value
            )
        )
    }
}
