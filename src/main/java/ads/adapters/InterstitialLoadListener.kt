package ads.adapters

import ads.AdErrorMapper
import app.ads.AdImpressionMapper
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadListener(
    private val adHandler: S2SInterstitialAdapter
) : InterstitialAdLoadCallback() {

    /**
     * Maps the SDK error code, as a string, and its message to the adapter's load error.
     */
    override fun onAdFailedToLoad(p0: LoadAdError) {
        with(adHandler) {
            runWithEvent(AdErrorMapper.toLoadError(p0.code.toString(), p0.message))
        }
    }

    override fun onAdLoaded(p0: InterstitialAd) {
        with(adHandler) {
            // Callbacks are attached before the ad is stored and handleLoaded runs, so events from
            // a shown ad are not missed.
            p0.fullScreenContentCallback = fullScreenCallback
            // The paid-event group's case (t_2 8, in no file), run in place: the paid value goes to
            // the selection's payload, as the family's native task does.
            p0.onPaidEventListener = OnPaidEventListener { value ->
                response?.payload = AdImpressionMapper.buildImpressionMap(value, p0.responseInfo)
            }
            this.interstitialAd = p0
            handleLoaded()
        }
    }

}
