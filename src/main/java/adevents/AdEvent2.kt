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
)
