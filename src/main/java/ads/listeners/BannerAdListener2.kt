/*
 * Relays Google Mobile Ads banner events from an AdManagerAdView to a BaseAdAdapter. A failed load
 * becomes an AdErrorMapper load error passed to runWithEvent. A successful load resets the view's
 * sizes and calls handleLoaded. Impressions, closes and clicks go to the adapter's dispatch calls.
 * Paid events, hooked in init, write an impression map into the adapter's current response.
 */
package ads.listeners

import ads.adapter.BaseAdAdapter
import ads.AdErrorMapper
import app.ads.AdImpressionMapper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView

internal class BannerAdListener2(
    val adapter: BaseAdAdapter,
    val adView: AdManagerAdView
) : AdListener() {

    /**
     * Set by the first click or open and never cleared, so this listener reports at most one click
     * in its lifetime, whichever callback fires first.
     */
    private var adClickedFlag = false

    init {
        // Registered at construction, so paid events are handled from the first load on.
        // The paid event is applied only when the adapter already holds a response.
        adView.setOnPaidEventListener { adValue ->
            adapter.response?.payload = AdImpressionMapper.buildImpressionMap(adValue, adView.responseInfo)
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        val loadError = AdErrorMapper.toLoadError(
            adError.code.toString(),
            adError.message
        )
        adapter.runWithEvent(loadError)
    }

    override fun onAdLoaded() {
        adView.responseInfo?.toString()
        // Sets the view's accepted sizes to the size it just loaded.
        adView.setAdSizes(adView.adSize)
        adapter.handleLoaded()
    }

    override fun onAdImpression() {
        adapter.dispatchDisplayedTask()
    }

    override fun onAdClosed() {
        adapter.dispatchDisplayed(false)
    }

    override fun onAdClicked() {
        if (!adClickedFlag) {
            adapter.dispatchClicked()
            adClickedFlag = true
        }
    }

    override fun onAdOpened() {
        if (!adClickedFlag) {
            adapter.dispatchClicked()
            adClickedFlag = true
        }
    }
}
