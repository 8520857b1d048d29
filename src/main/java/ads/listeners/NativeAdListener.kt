/*
 * Forwards a NativeAd's listener events to a BaseAdAdapter. For a failed load, AdErrorMapper
 * builds an error from the SDK's numeric code, turned into a string, and its message, and
 * runWithEvent receives it. A load calls handleLoaded, and impressions, closes and clicks go to
 * the matching dispatch calls. The paid-event hook is set in init, before any of these callbacks
 * can run.
 */
package ads.listeners

import app.ads.AdImpressionMapper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import ads.adapter.BaseAdAdapter
import ads.AdErrorMapper

internal class NativeAdListener(
    val adapter: BaseAdAdapter,
    val ad: NativeAd
) : AdListener() {

    init {
        // The paid event is applied only when the adapter already holds a response.
        ad.setOnPaidEventListener { adValue ->
            adapter.response?.payload = AdImpressionMapper.buildImpressionMap(adValue, ad.responseInfo)
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        val error2 = AdErrorMapper.toLoadError(
            adError.code.toString(),
            adError.message
        )
        adapter.runWithEvent(error2)
    }

    override fun onAdLoaded() {
        ad.responseInfo?.toString()
        adapter.handleLoaded()
    }

    override fun onAdImpression() {
        adapter.dispatchDisplayedTask()
    }

    override fun onAdClosed() {
        adapter.dispatchDisplayed(false)
    }

    override fun onAdClicked() {
        // Every click is dispatched, with no once-only flag as the banner listener has.
        adapter.dispatchClicked()
    }
}
