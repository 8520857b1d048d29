/*
 * Reads text from the file whose content URI an intent carries, through the provider's content
 * resolver, and returns it. It returns null when the intent has no data, the text is blank or
 * reading throws. Every failed read is reported to analytics with a trigger name taken from the
 * intent action, the request code as time and the reportErrors flag as isFirst.
 */
package obbetor

import android.content.Intent
import events.AnalyticsEvent
import streams.readStream
import util.isNotNullOrBlank
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Objects

internal fun ReadFileProvider.readIntentFile(
    intent: Intent,
    requestCode: Int,
    reportErrors: Boolean
): String? {
    return intent.data?.let { uri ->
        val identifier: String = intent.action?.let {
            if (it.contains(".ACTION_RETURN_FILE")) {
                it.replace(".ACTION_RETURN_FILE", "")
            } else {
                null
            }
        } ?: "unknown"

        Objects.toString(intent.data)
        try {
            context.contentResolver
                .openFileDescriptor(uri, "r")?.use {
                    val dataString = readStream(FileInputStream(it.fileDescriptor)) { stream ->
                        stream.bufferedReader().use { reader -> reader.readText() }
                    }
                    // A null or blank result falls through to the failure report below instead of
                    // returning.
                    if (dataString.isNotNullOrBlank())
                        return@let dataString
                }
            analytics.track(
                AnalyticsEvent.IntentReadFailed(
                    trigger = identifier,
                    provider = "FileProvider",
                    debugReason = "uid is null or empty",
                    e = null,
                    time = requestCode,
                    isFirst = reportErrors
                )
            )
            null
        } catch (e: FileNotFoundException) {
            analytics.track(
                AnalyticsEvent.IntentReadFailed(
                    trigger = identifier,
                    provider = "FileProvider",
                    debugReason = null,
                    e = e,
                    time = requestCode,
                    isFirst = reportErrors
                )
            )
            null
        } catch (e: SecurityException) {
            analytics.track(
                AnalyticsEvent.IntentReadFailed(
                    trigger = identifier,
                    provider = "FileProvider",
                    debugReason = null,
                    e = e,
                    time = requestCode,
                    isFirst = reportErrors
                )
            )
            null
        } catch (e: Throwable) {
            analytics.track(
                AnalyticsEvent.IntentReadFailed(
                    trigger = identifier,
                    provider = "FileProvider",
                    debugReason = null,
                    e = e,
                    time = requestCode,
                    isFirst = reportErrors
                )
            )
            null
        }
    }
}
