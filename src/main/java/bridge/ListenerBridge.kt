package bridge

import ads.admob2.AdHelper
import ads.admob3.AdmobInterstitialAdapter
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * The merged paid-event listener group (AdmobInterstitialAdapter's loaded ad, case 5): the ad's
 * paid value goes to the adapter's callback as its impression data (price, precision, currency,
 * revenue partner). Only the case its callers name is written.
 */
class ListenerBridge(private val target: Any, private val source: Any, private val kind: Int) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        when (kind) {
            else -> {
                val adapter = target as AdmobInterstitialAdapter
                val ad = source as InterstitialAd
                adapter.callback?.onBidParams(AdHelper.buildImpressionEventData(adValue, ad.responseInfo))
            }
        }
    }
}
