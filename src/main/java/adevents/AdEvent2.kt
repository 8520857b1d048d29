package adevents

/**
 * A mediation ad event (app.event.*): its id and group, the ad unit and provider it concerns, and
 * the values the realtime event service and the analytics listeners read. data is the JSON payload;
 * it is cleared when the config does not allow event data.
 */
open class AdEvent2(
    val eventId: String,
    val groupId: String,
    val adUnitId: String?,
    val adProvider: String?,
    val sessionId: Long?,
    val p3: Long?,
    val p5: String?,
    var data: String?,
    val p4: Long?,
    val tracked: Boolean
) {
    // The names the app's analytics listener (app/inventory2/AdEventAnalyticsListener, admodel.AdEvent2)
    // reads, over the fields above: the request time is the event's timestamp, the unit and network
    // are p0 and p1, the JSON data p2, and the text of argument 7 (an ad-info event's price, else a
    // reason or id) its value; an event not tracked is an opted-out one.
    val adEventId: String get() = eventId
    val adEventGroupId: String get() = groupId
    val timestamp: Long? get() = sessionId
    val optedOut: Boolean get() = !tracked
    val p0: String? get() = adUnitId
    val p1: String? get() = adProvider
    val p2: String? get() = data
    val value: String? get() = p5
}
