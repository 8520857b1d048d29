/*
 * Waits for any pending Admob initialization and initializes the SDK with the request. It then
 * starts an interstitial load whose callback passes the ad to onLoaded or a mapped error to
 * onError; an initialization failure reports code 1 instead.
 */
package ads.admob

import com.google.android.gms.ads.interstitial.InterstitialAd
import request.AdLoadRequest
import errors.AdError2

suspend fun InterstitialAdLoadCoroutine(
    request: AdLoadRequest,
    onError: (AdError2) -> Unit,
    onLoaded: (InterstitialAd) -> Unit
) {
    AdmobProxy.waitForInit?.await()

    val isInitialized = AdmobProxy.initialize(request)

    if (!isInitialized) {
        onError(AdError2(1, "Admob SDK init failed."))
        return
    }

    val adLoadCallback = InterstitialLoadCallback(onLoaded, onError)

    InterstitialAd.load(request.context, request.adUnitId, request.adRequest, adLoadCallback)
}
