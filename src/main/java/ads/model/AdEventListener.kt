package ads.model

import adevents.AdEvent2

/**
 * Receives the mediation's ad events (the analytics service of AppServices). The engine hands each
 * event on through dispatch; a listener that only takes them in (the app's analytics listener,
 * app/inventory2/AdEventAnalyticsListener) overrides onAdEvent, which dispatch reaches.
 */
interface AdEventListener {
    fun dispatch(adEvent: AdEvent2) = onAdEvent(adEvent)

    fun onAdEvent(adEvent: AdEvent2) {}
}
