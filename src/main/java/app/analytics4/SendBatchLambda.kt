/*
 * Signs and posts one batch of events, then returns the sequence numbers of the events it treats
 * as delivered. Failures that should be retried are thrown as IOException with the status code and
 * error body.
 */
package app.analytics4

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsRepositoryImpl
import java.io.IOException
import app.util4.toStringValueMap
import signing.SignatureType

internal suspend fun sendBatch(
    o7AnalyticsImpl: O7AnalyticsRepositoryImpl,
    events: List<O7AnalyticsEvent>,
): List<Int> {
    val signatureParams = with(o7AnalyticsImpl.commonQueryParamsProvider) {
        generateSignatureParams(SignatureType.Event)
    }.toStringValueMap()
    val response = o7AnalyticsImpl.eventApi.get().postEvents(events, signatureParams)
    // For example, 429 throws, 404 falls through as delivered, and 500 throws because it is not
    // successful.
    when (response.code()) {
        in 400..499 -> if (response.code() == 429) {
            throw IOException("${response.code()}: ${response.errorBody()?.string()}")
        } else {
            // Other client errors are not retried; the batch is treated as sent and dropped.
            events.toString()
        }
        else -> if (!response.isSuccessful) {
            throw IOException("${response.code()}: ${response.errorBody()?.string()}")
        }
    }
    // These are returned for successful responses and also for client errors other than 429.
    return events.map { it.seqNum }
}
