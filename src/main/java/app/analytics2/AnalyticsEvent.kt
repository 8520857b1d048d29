/*
 * Holds one analytics record in read-only fields and exposes them through the EventData accessors,
 * which map onto the fields as each accessor below shows.
 */
package app.analytics2

import subjectinfo.EventData

open class AnalyticsEvent(
    override val groupId: String,
    override val eventId: String,
    val timeStamp: Long = System.currentTimeMillis(),
    val elapsedTime: Long? = null,
    val alwaysEnabled: Boolean = false,
    override val data: String? = null,
    val param1: String? = null,
    val param2: String? = null,
    val param3: Long? = null,
    val param4: Long? = null,
    val param5: String? = null,
    val immediate: Boolean = false
) : EventData {

    /**
     * Returns timeStamp, which is the wall-clock time in milliseconds at construction unless the
     * caller passes one.
     */
    override fun getDuration(): Long = timeStamp

    /**
     * Returns elapsedTime, null unless passed.
     */
    override fun getTimestamp(): Long? = elapsedTime

    /**
     * Returns alwaysEnabled, which InvalidStateEvent and PrefCollectorFailedEvent set to true.
     */
    override fun isFinished(): Boolean = alwaysEnabled

    override fun getStartTime(): Long? = param3

    override fun getEndTime(): Long? = param4

    override fun getName(): String? = param1

    override fun getType(): String? = param2

    override fun getId(): String? = param5

    override fun isTracked(): Boolean = immediate

    /**
     * Lists every field in declaration order; string fields and immediate are wrapped in single
     * quotes, and nulls print as null.
     */
    override fun toString(): String {
        return "AnalyticsEvent: {" +
                "groupId='" + groupId + '\'' +
                ",eventId='" + eventId + '\'' +
                ",timeStamp=" + timeStamp +
                ",elapsedTime=" + elapsedTime +
                ",alwaysEnabled=" + alwaysEnabled +
                ",data='" + data + '\'' +
                ",param1='" + param1 + '\'' +
                ",param2='" + param2 + '\'' +
                ",param3=" + param3 +
                ",param4=" + param4 +
                ",param5='" + param5 + '\'' +
                ",immediate='" + immediate + '\'' +
                '}'
    }
}
