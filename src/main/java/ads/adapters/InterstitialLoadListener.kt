package ads.adapters

import androidx.media3.exoplayer.analytics.t_2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class InterstitialLoadListener(
    private val adHandler: S2SInterstitialAdapter
) : InterstitialAdLoadCallback() {

    /**
     * Maps the SDK error code, as a string, and its message to the adapter's load error.
     */
    override fun onAdFailedToLoad(p0: LoadAdError) {
        with(adHandler) {
            runWithEvent(errorMapper.toLoadError(p0.code.toString(), p0.message))
        }
    }

    override fun onAdLoaded(p0: InterstitialAd) {
        with(adHandler) {
            // Callbacks are attached before the ad is stored and handleLoaded runs, so events from
            // a shown ad are not missed.
            p0.fullScreenContentCallback = fullScreenCallback
            p0.onPaidEventListener = t_2(8, this, p0)
            this.interstitialAd = p0
            handleLoaded()
        }
    }

}
