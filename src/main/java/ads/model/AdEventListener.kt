package ads.model

import adevents.AdEvent2

/** Receives the mediation's ad events (the analytics service of AppServices). */
interface AdEventListener {
    fun dispatch(adEvent: AdEvent2)
}
