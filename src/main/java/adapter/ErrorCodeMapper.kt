/*
 * Converts an IronSource error code string into an AdError2. Listed numeric codes become no-fill,
 * internal or network errors. Any other number, and any null or non-numeric string, becomes OTHER.
 */
package adapter

import app.ads.result.AdError2
import app.ads.result.ErrorCode

object ErrorCodeMapper {

    fun toAdError(errorCode: String?, message: String): AdError2 {

        // IronSource error codes that are not listed here map to OTHER.
        val code = when (errorCode?.toIntOrNull()) {
            509 -> ErrorCode.NO_FILL
            510 -> ErrorCode.SDK_INTERNAL_ERROR
            520 -> ErrorCode.SDK_NETWORK_ERROR
            600, 608, 615, 619, 1035, 1050, 1055, 1058, 1158, 1030, 1031, 1052, 1053 -> ErrorCode.NO_FILL
            604, 605, 606 -> ErrorCode.NO_FILL
            1024, 1025, 1026 -> ErrorCode.NO_FILL
            1060, 1061, 1062 -> ErrorCode.NO_FILL
            else -> ErrorCode.OTHER
        }

        // The original code string is passed on unchanged next to the mapped category.
        return AdError2(code, message, errorCode, null)
    }
}
