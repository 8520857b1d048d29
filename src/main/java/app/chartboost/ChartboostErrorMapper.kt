package app.chartboost

import adapter.error.AdError2
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.ShowError

/**
 * Maps specific Chartboost [CacheError] failures to standard Navidad [AdError2] codes.
 */
object ChartboostErrorMapper {
    fun toNavidadError(sdkErrorCode: CacheError, s: String?): AdError2 {
        // Both connectivity failures share code 4; unlisted codes fall to 9. The SDK code name is
        // kept as the reason.
        val code = when (sdkErrorCode.code) {
            CacheError.Code.INTERNET_UNAVAILABLE -> 4
            CacheError.Code.INTERNAL -> 2
            CacheError.Code.NETWORK_FAILURE -> 4
            CacheError.Code.NO_AD_FOUND -> 7
            else -> 9
        }
        return AdError2(code, s, sdkErrorCode.code.name, null)
    }

    /** The show-error code of a Chartboost show failure: 1 when no ad is cached, 4 otherwise (as the banner maps it). */
    fun toShowErrorType(code: ShowError.Code): Int = when (code) {
        ShowError.Code.NO_CACHED_AD -> 1
        else -> 4
    }
}
