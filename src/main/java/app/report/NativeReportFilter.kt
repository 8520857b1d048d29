/*
 * Streams a native report's JSON to decide whether to drop it, reading only the top-level "app"
 * and "exceptions" entries. A release stage outside the enabled set makes shouldDiscard return
 * true. So does an error class that NativeInterface marks for discarding. Other keys are skipped
 * unread.
 */
package app.report

import com.bugsnag.android.Logger
import com.bugsnag.android.NativeInterface
import android.util.JsonReader
import android.util.JsonToken

/**
 * A null stage list from NativeInterface becomes an empty set, which turns the release-stage check
 * off.
 */
class NativeReportFilter(
    private val logger: Logger,
    private val releaseStages: Collection<String> = NativeInterface.getEnabledReleaseStages() ?: emptySet()
) {

    /**
     * Reads the "app" and "exceptions" sections of a native report and
     * returns true if the report should be discarded.
     */
    fun shouldDiscard(reader: JsonReader): Boolean {
        // Returns false if the report's release stage is not one of the enabled ones.
        fun isReleaseStageEnabled(): Boolean {
            val releaseStages = releaseStages
            // With no enabled stages, the whole app object is skipped and treated as enabled.
            if (releaseStages.isNotEmpty()) {
                reader.beginObject()
                while (reader.peek() != JsonToken.END_OBJECT) {
                    val key = reader.nextName()
                    // A missing releaseStage key passes. With stages {"production"}, a value of
                    // "development" returns false, so the report is discarded.
                    if (key == "releaseStage") {
                        val value = reader.nextString()
                        if (value !in releaseStages) {
                            return false
                        }
                    } else {
                        reader.skipValue()
                    }
                }
                reader.endObject()
            } else {
                reader.skipValue()
            }
            return true
        }

        // Returns false if any exception has an error class that is to be discarded.
        fun hasNoDiscardedErrorClass(): Boolean {
            reader.beginArray()
            // An empty exceptions array passes.
            while (reader.peek() != JsonToken.END_ARRAY) {
                reader.beginObject()
                while (reader.peek() != JsonToken.END_OBJECT) {
                    val key = reader.nextName()
                    if (key == "errorClass") {
                        val value = reader.nextString()
                        // The first discarded class ends the scan mid-array, leaving the reader
                        // unbalanced; the caller returns at once.
                        if (NativeInterface.isDiscardErrorClass(value)) {
                            logger.d("Discarding native report due to errorClass")
                            return false
                        }
                    } else {
                        reader.skipValue()
                    }
                }
                reader.endObject()
            }
            reader.endArray()
            return true
        }

        var appPending = true
        var exceptionsPending = true

        reader.beginObject()
        // Scanning stops once both sections are checked, so later keys are never read and the
        // reader is left inside the object.
        while (reader.hasNext() && (appPending || exceptionsPending)) {
            val key = reader.nextName()
            if (key == "app") {
                if (!isReleaseStageEnabled()) {
                    return true
                }
                appPending = false
            } else if (key == "exceptions") {
                if (!hasNoDiscardedErrorClass()) {
                    return true
                }
                exceptionsPending = false
            } else {
                reader.skipValue()
            }
        }
        // Also reached when either section is absent, so a report without them is kept.
        return false
    }
}
