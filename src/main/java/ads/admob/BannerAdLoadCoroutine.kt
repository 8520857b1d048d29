/*
 * Waits for any pending Admob initialization, then initializes the SDK with the request. On
 * success it builds an AdView for the request's ad unit and size and hands it to onLoaded; on
 * failure it reports error code 1 instead.
 */
package ads.admob

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import request.AdLoadRequest
import errors.AdError2

suspend fun BannerAdLoadCoroutine(
    request: AdLoadRequest,
    onError: (AdError2) -> Unit,
    adSize: AdSize,
    onLoaded: (BaseAdView) -> Unit
) {
    AdmobProxy.waitForInit?.await()
    val success = AdmobProxy.initialize(request)
    if (!success) {
        onError(AdError2(1, "Admob SDK init failed."))
        return
    }

    val adView: BaseAdView = AdView(request.context)
    adView.adUnitId = request.adUnitId
    adView.setAdSize(adSize)
    onLoaded(adView)
}
