package modules

import analytics.AnalyticsTracker
import engine.Analytics
import javax.inject.Provider
import sdk.common.base.core.analytics.event.LogEvent

/** The app's Analytics over the analytics tracker: each logged event, first-party or external, goes to the tracker. */
class AnalyticsFactory(private val tracker: Provider<out AnalyticsTracker>) :
    dagger.internal.Factory<Analytics> {

    override fun get(): Analytics {
        val analyticsTracker = tracker.get()
        return object : Analytics {
            override fun logEvent(event: LogEvent) = analyticsTracker.logEvent(event)

            override fun logEvent(event: analytics.event.AnalyticsEvent) = analyticsTracker.logEvent(event)

            override fun getAnalyticsId() = analyticsTracker.getAnalyticsId()
        }
    }
}
