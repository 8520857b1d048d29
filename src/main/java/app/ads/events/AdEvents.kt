package app.ads.events

import adevents.AdEvent2
import com.ixtenix.inventory.api.core.AdUnits
import eventdata.AdEventDataFactory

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

/**
 * A full-screen ad closed ("ad-closed"): [waitingTime] is the time shown less the time the app was
 * stopped; the full [shownTime] and whether the ad was [accepted] (completed) ride along.
 */
class AdClosedEvent(
    adUnit: AdUnits,
    providerId: String,
    requestTime: Long,
    index: Int,
    sessionId: String,
    requestId: Long,
    waitingTime: Long,
    val shownTime: Long,
    factory: AdEventDataFactory,
    val accepted: Boolean?,
) : AdEvent2("ad-closed", "navidad", adUnit.id, providerId, requestTime, index.toLong(), null,
    factory.buildRequestJson(sessionId, requestId), waitingTime, true)

/**
 * An ad that failed to show ("ad-show-failed"): [reason] names the failure (AdFailureReason's
 * text), the message goes into the payload, and the time is from fill to the show attempt.
 */
class AdRewardEvent(
    adUnit: AdUnits,
    providerId: String,
    requestTime: Long,
    reason: String,
    sessionId: String,
    requestId: Long,
    index: Int,
    waitingTime: Long,
    factory: AdEventDataFactory,
    message: String?,
) : AdEvent2("ad-show-failed", "navidad", adUnit.id, providerId, requestTime, index.toLong(), reason,
    factory.buildEventJson(sessionId, requestId, message, null, null, null), waitingTime, true)
