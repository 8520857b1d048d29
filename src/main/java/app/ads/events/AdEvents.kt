package app.ads.events

import adevents.AdEvent2

// The mediation events that AdEventTracker hands to the analytics service: each is an AdEvent2
// (event id, group, ad unit, provider, request time, index, reason, JSON data, time, flag).

typealias AdClickedEvent = AdEvent2
typealias AdCompletedEvent = AdEvent2
typealias AdLoadErrorEvent = AdEvent2
typealias AdLoadFailedEvent = AdEvent2
typealias AdLoadedEvent = AdEvent2
typealias AdRequestEvent = AdEvent2
typealias AdShownCallbackEvent = AdEvent2
typealias AdShownEvent = AdEvent2
typealias HbLoaderLoadedEvent = AdEvent2
typealias HbLoaderRequestedEvent = AdEvent2
