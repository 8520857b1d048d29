/*
 * Turns a server-to-server error code string and message into an AdError2, mapping three numeric
 * codes to specific ErrorCode values and all other codes to OTHER; isAvailable() always reports
 * true.
 */
package ixbenia

import app.ads.result.AdError2
import app.ads.result.ErrorCode
import availability.AvailabilityChecker

class AdErrorMapper : AvailabilityChecker {
    override fun isAvailable(): Boolean = true

    fun mapError(
        s2sErrorCode: String?,
        s2sErrorMessage: String? = null
    ): AdError2 = if (s2sErrorCode == null) {
        // A missing code maps to OTHER and keeps only the message.
        AdError2(ErrorCode.OTHER, s2sErrorMessage)
    } else {
        // AdError2 is a Java class: its code, the adapter's message, then the adapter's code.
        AdError2(
            when (s2sErrorCode.toInt()) {
                1000 -> ErrorCode.SDK_NETWORK_ERROR
                1001 -> ErrorCode.NO_FILL
                2001 -> ErrorCode.SDK_INTERNAL_ERROR
                else -> ErrorCode.OTHER
            },
            s2sErrorMessage,
            s2sErrorCode,
            null,
        )
    }
}
