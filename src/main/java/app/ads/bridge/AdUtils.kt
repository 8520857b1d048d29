package app.ads.bridge

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Time helpers of the remote config's play-time rules.
 */
object AdUtils {
    /** "20:30" or "20:30:15" as its numbers; an unreadable part counts as 0. */
    @JvmStatic
    fun parseIntList(time: String): List<Int> = time.split(":").map { it.trim().toIntOrNull() ?: 0 }

    /**
     * The epoch milliseconds of [date] ("yyyy-MM-dd", device time zone) at the hour, minute and
     * second given in [time].
     */
    @JvmStatic
    fun computeOffsetMillis(date: String, time: List<Int>): Long {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)?.time ?: 0L
        val units = longArrayOf(3_600_000L, 60_000L, 1_000L)
        return day + time.take(units.size).mapIndexed { index, value -> value * units[index] }.sum()
    }
}
