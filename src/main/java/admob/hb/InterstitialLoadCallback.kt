/*
 * Receives the interstitial load result and attaches the full-screen callback before storing the
 * ad and reporting it loaded, so events from a later show reach the adapter; a failure is mapped
 * through the adapter's error mapper.
 */
package admob.hb

import ads.admob.AdmobErrorMapper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(private val adapter: AdMobHbInterstitialAdapter): InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        interstitialAd.fullScreenContentCallback = adapter.fullScreenCallback
        adapter.interstitialAd = interstitialAd
        adapter.loadAdCallback()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adapter.runWithEvent((adapter.errorMapperLazy.value as AdmobErrorMapper).fromLoadError(adError.code.toString(), adError))
    }
}
