package app.chartboost

import adapter.error.AdError2
import com.chartboost.sdk.events.CacheError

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
}
