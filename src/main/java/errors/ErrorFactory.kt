package errors

import app.ads.result.AdError2
import app.ads.result.ErrorCode

/**
 * Turns the AppLovin SDK's load error code, as text, into the adapter's load error; the raw code
 * is kept as the error's debug message.
 */
class ErrorFactory {
    /**
     * 204 is no fill, -1001 a timeout, -1009 no connection, -22 an SDK that is not ready, -7, -8,
     * -800 and -900 an invalid request, -300, -400 and -500 an SDK fault; any other code, and text
     * that is no number, is OTHER.
     */
    fun createError(code: String?, message: String?): AdError2 {
        val errorCode = when (code?.toIntOrNull()) {
            204 -> ErrorCode.NO_FILL
            -1001 -> ErrorCode.SDK_TIMEOUT
            -1009 -> ErrorCode.SDK_NETWORK_ERROR
            -22 -> ErrorCode.SDK_NOT_INITIALIZED
            -7, -8, -800, -900 -> ErrorCode.SDK_INVALID_REQUEST
            -300, -400, -500 -> ErrorCode.SDK_INTERNAL_ERROR
            else -> ErrorCode.OTHER
        }
        return AdError2(errorCode, message, code, null)
    }
}
