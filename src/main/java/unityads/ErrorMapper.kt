/*
 * Translates the error names reported by the ads SDK into numeric client error codes, with one
 * function for initialization failures and one for load failures; names not listed keep a default
 * code.
 */
package unityads

import ads.error.AdErrorInfo
import adapter.error.AdError2

object ErrorMapper {
    @JvmStatic
    fun mapInitializationError(errorName: String?, errorMessage: String?): AdError2 {
        // Unlisted or null names fall back to code 9.
        var vamClientError = 9
        when (errorName) {
            "INVALID_ARGUMENT" -> {
                vamClientError = 3
            }
            "INITIALIZE_FAILED" -> {
                vamClientError = 1
            }
            "INTERNAL_ERROR" -> {
                vamClientError = 2
                // An internal error about an unready ad is reported like a missing fill
                if (errorMessage != null && errorMessage.contains("not ready")) {
                    vamClientError = 7
                }
            }
            "NO_FILL" -> {
                vamClientError = 7
            }
            "TIMEOUT" -> {
                vamClientError = 6
            }
        }
        // A non-null name is also carried into AdError2; a null name uses the two-argument
        // constructor.
        return errorName?.let { AdError2(vamClientError, errorMessage, it, null) }
            ?: AdError2(vamClientError, errorMessage)
    }

    @JvmStatic
    fun mapLoadError(errorName: String?, errorMessage: String?): AdErrorInfo {
        var vamClientError = 4
        when (errorName) {
            "NOT_READY" -> {
                vamClientError = 1
            }
            "INVALID_ARGUMENT" -> {
                vamClientError = 3
            }
        }
        // Unknown names give code 4, and a null message becomes an empty string.
        return AdErrorInfo(vamClientError, errorMessage.orEmpty())
    }
}
