package app.ads.events

import ads.model.AdEvent

/**
 * Passes every argument unchanged, in the same order, to AdEvent.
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
) : AdEvent(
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
