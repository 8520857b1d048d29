/*
 * Adapts the Admob interstitial load callback to two plain functions. A loaded ad goes straight to
 * onLoaded, while a failure's numeric code, as a string, and the error itself go through
 * AdmobProxy's mapper before reaching onError.
 */
package ads.admob

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import errors.AdError2

class InterstitialLoadCallback(
    private val onLoaded: (InterstitialAd) -> Unit,
    private val onError: (AdError2) -> Unit
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        onLoaded(ad)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Ad failed to load.
        val mappedAdError = AdmobProxy.errorMapper.fromLoadError(adError.code.toString(), adError)

        onError(mappedAdError)
    }
}
