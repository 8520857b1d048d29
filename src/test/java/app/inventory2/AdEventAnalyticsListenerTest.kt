package app.inventory2

import analytics.event.AdImpressionEvent2
import analytics.event.AnalyticsEvent
import app.ads.events.AdInfoEvent
import engine.Analytics
import events.AdAnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import sdk.common.base.core.analytics.event.LogEvent

// The rules of the engine's analytics listener: every ad event is logged as a first-party event;
// an ad-info event with a numeric price also logs the revenue (USD) with its network, one whose
// price is not a number logs none.
class AdEventAnalyticsListenerTest {
    private val logged = ArrayList<LogEvent>()
    private val external = ArrayList<AnalyticsEvent>()
    private val listener = AdEventAnalyticsListener(object : Analytics {
        override fun logEvent(event: LogEvent) { logged += event }
        override fun logEvent(event: AnalyticsEvent) { external += event }
    })

    private fun adInfo(price: String?) =
        AdInfoEvent("ad-info", "navidad-info", "BANNER", "admob", 1_000L, 7L, price, "{\"p\":1}", 0L, false)

    @Test
    fun anAdInfoWithANumericPriceLogsItsRevenueAndEveryEventIsLogged() {
        listener.dispatch(adInfo("0.0025000000"))
        listener.dispatch(adInfo("n/a"))

        val revenue = external.single() as AdImpressionEvent2
        assertEquals(listOf(0.0025, "USD", "admob"), listOf(revenue.value, revenue.currency, revenue.adUnitName))
        assertEquals(2, logged.size)
        val event = logged[0] as AdAnalyticsEvent
        assertEquals(
            listOf("navidad-info", "ad-info", 1_000L, false, "BANNER", "admob", "{\"p\":1}", 7L, 0L, "0.0025000000"),
            listOf(event.groupId, event.eventId, event.value, event.isPriority, event.p5, event.p1, event.p2, event.p3, event.p4, event.data),
        )
        assertEquals("n/a", logged[1].data)
    }
}
