package app.ads.events

import adevents.AdEvent2

/**
 * Passes every argument unchanged, in the same order, to AdEvent2.
 */
class AdInfoEvent(
    eventType: String,
    source: String,
    adUnitId: String,
    adProviderId: String,
    requestTime: Long?,
    partnerId: Long?,
    price: String?,
    dataJson: String,
    waitTime: Long?,
    isRtb: Boolean,
) : AdEvent2(
    eventType,
    source,
    adUnitId,
    adProviderId,
    requestTime,
    partnerId,
    price,
    dataJson,
    waitTime,
    isRtb
)
