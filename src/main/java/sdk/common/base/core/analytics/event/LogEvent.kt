package sdk.common.base.core.analytics.event

/**
 * A first-party analytics event as the tracker stores and uploads it: group and event id, a
 * timestamp, five parameters (p1, p2 and p5 text, p3 and p4 numbers), a data string, a value and
 * an extra value. A priority event asks for an upload right away; an always-enabled one is sent
 * even when its group is not enabled in the analytics config.
 */
open class LogEvent(
    val groupId: String,
    val eventId: String,
    val timestamp: Long = System.currentTimeMillis(),
    val value: Long? = null,
    val isPriority: Boolean = false,
    val extraValue: Long? = null,
    val p5: String? = null,
    val p1: String? = null,
    val p2: String? = null,
    val p3: Long? = null,
    val p4: Long? = null,
    val data: String? = null,
    val alwaysEnabled: Boolean = false
) {
    override fun toString(): String =
        "LogEvent(groupId=$groupId, eventId=$eventId, timestamp=$timestamp, value=$value, isPriority=$isPriority, " +
            "extraValue=$extraValue, data=$data, p1=$p1, p2=$p2, p3=$p3, p4=$p4, p5=$p5, alwaysEnabled=$alwaysEnabled)"
}
