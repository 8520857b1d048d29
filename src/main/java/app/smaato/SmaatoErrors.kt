package app.smaato

import com.smaato.sdk.interstitial.InterstitialError
import ads.error.AdErrorInfo
import adapter.error.AdError2

// Maps a Smaato load error to the numeric load error code
fun InterstitialError.toAdError(): AdError2 {
    return AdError2(
        when (this) {
            // INVALID_REQUEST and AGE_RESTRICTED share code 3, AD_UNLOADED and CACHE_LIMIT_REACHED
            // share 9, and any unlisted error, NO_AD_AVAILABLE included, becomes 7.
            InterstitialError.NETWORK_ERROR -> 4
            InterstitialError.INTERNAL_ERROR -> 2
            InterstitialError.INVALID_REQUEST -> 3
            InterstitialError.CREATIVE_RESOURCE_EXPIRED -> 5
            InterstitialError.AD_UNLOADED -> 9
            InterstitialError.CACHE_LIMIT_REACHED -> 9
            InterstitialError.SDK_INITIALISATION_ERROR -> 1
            InterstitialError.AGE_RESTRICTED -> 3
            else -> 7
        },
        toString(),
        name,
        null
    )
}

// Maps a Smaato show error to the numeric show error code
fun InterstitialError.toAdFailure(): AdErrorInfo {
    return AdErrorInfo(
        when (this) {
            // Only these two errors get their own show codes; every other error maps to 4.
            InterstitialError.CREATIVE_RESOURCE_EXPIRED -> 2
            InterstitialError.NO_AD_AVAILABLE -> 1
            else -> 4
        },
        toString()
    )
}
