/*
 * Waits for any pending AdMob initialization and then initializes with the request. It then builds
 * a native-ad AdLoader that hands each loaded NativeAd to onNativeAdLoaded and sends load events
 * to adListener. Finally it issues the request.
 */
package ads.admob

import request.AdLoadRequest
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import errors.AdError2

internal object NativeAdLoadCoroutine {
    suspend fun load(
        request: AdLoadRequest,
        onError: (AdError2) -> Unit,
        adListener: NativeAdAdapter.NativeListener2,
        onNativeAdLoaded: (NativeAd) -> Unit,
    ) {
        // waitForInit is nullable: when it is null, nothing is awaited and initialize runs at
        // once.
        AdmobProxy.waitForInit?.await()
        val initSucceed = AdmobProxy.initialize(request)
        // onError is reported on init failure, and the load below is then not issued.
        if (!initSucceed) {
            onError(AdError2(1, "Admob SDK init failed."))
            return
        }
        // The loader is built with the application context and default NativeAdOptions.
        val adLoader =
            AdLoader
                .Builder(request.context.applicationContext, request.adUnitId)
                .forNativeAd { onNativeAdLoaded(it) }
                .withAdListener(adListener)
                .withNativeAdOptions(
                    NativeAdOptions
                        .Builder()
                        .build(),
                ).build()
        adLoader.loadAd(request.adRequest)
    }
}
