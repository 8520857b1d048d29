/*
 * Formats epoch-millisecond timestamps as yyyy-MM-dd, using one lazily created SimpleDateFormat
 * with the English locale and the default time zone.
 */
package app.util5

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object TimeFormat {
    private val dateFormat: DateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    }

    public fun formatDate(date: Long): String {
        return dateFormat.format(date)
    }
}
