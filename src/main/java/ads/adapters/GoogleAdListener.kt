/*
 * Forwards Google Mobile Ads banner events to a BaseBannerAdAdapter. Load success, click, close
 * and impression each call the matching adapter method. A load failure is turned into a mapped
 * load error built from the SDK's error code and message.
 */
package ads.adapters

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import ads.AdErrorMapper
import app.banner.BaseBannerAdAdapter

class GoogleAdListener(
    val adapter: BaseBannerAdAdapter,
) : AdListener() {
    override fun onAdLoaded() {
        adapter.handleLoaded()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The mapper takes the numeric SDK error code as a string, so it is converted here.
        val code = loadAdError.code.toString()
        val message = loadAdError.message
        loadAdError.domain
        adapter.runWithEvent(
            AdErrorMapper.toLoadError(
                code,
                message,
            ),
        )
    }

    override fun onAdClicked() {
        adapter.dispatchClicked()
    }

    override fun onAdClosed() {
        adapter.dispatchShown(null, true)
    }

    override fun onAdImpression() {
        adapter.dispatchDisplayedTask()
    }
}
