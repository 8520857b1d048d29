/*
 * Reports a failed persistence read as an invalid-state event carrying the IOException message and
 * its stack trace as JSON.
 */
package app.analytics2

import com.a11.compliance.core.analytics.StackTraceObj
import compliance.persistence.JsonParser
import java.io.IOException

/**
 * The tag is "pers-retrieve-" plus the error code's type, e.g. FILE_ACCESS gives "pers-retrieve-file-access".
 */
class PersistenceRetrieveFailedEvent(
    pref: ErrorCode,
    e: IOException,
    jsonParser: JsonParser
) : InvalidStateEvent(
    eventTag = "pers-retrieve-${pref.type}",
    message = e.message,
    stackTrace = serializeStackTrace(e, jsonParser)
)

/**
 * Serializes the stack trace text inside StackTraceObj; an IOException from the parser yields a
 * null stack trace instead.
 */
private fun serializeStackTrace(e: IOException, jsonParser: JsonParser): String? {
    return try {
        jsonParser.serialize(StackTraceObj::class.java, StackTraceObj(e.stackTraceToString()))
    } catch (ignore: IOException) {
        null
    }
}
