/*
 * Read-only contract for a recorded event: tracking and finish flags, timing values, name, type,
 * identifiers and a string payload.
 */
package subjectinfo

interface EventData {
    fun isTracked(): Boolean

    fun getTimestamp(): Long?

    fun isFinished(): Boolean

    fun getDuration(): Long

    fun getStartTime(): Long?

    fun getEndTime(): Long?

    fun getName(): String?

    val data: String?

    val eventId: String

    val groupId: String

    fun getType(): String?

    fun getId(): String?
}
