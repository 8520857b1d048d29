package adapters.fyber

import ads.error.mapping.ErrorCodeMapper
import errors.AdError2

/**
 * Maps a Fyber request error (InneractiveErrorCode name and text) for this package's adapters:
 * ErrorCodeMapper's mapping, with the code as these adapters' load-error number (the ErrorCode
 * constants counted from 1, as ads.AdErrorMapper numbers them: internal 2, network 4, no fill 7).
 */
class FyberErrorMapper {
    fun mapError(name: String?, message: String?): AdError2 {
        val error = ErrorCodeMapper().toAdError(name, message)
        return AdError2(error.code.ordinal + 1, error.message, error.debugMessage, error.debugInfo)
    }
}
