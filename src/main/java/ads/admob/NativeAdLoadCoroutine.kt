package ads.admob

import request.AdLoadRequest
import androidx.media3.exoplayer.analytics.g0_2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAdOptions
import errors.AdError2

object NativeAdLoadCoroutine {
    suspend fun load(
        request: AdLoadRequest,
        onError: InitErrorCallback,
        adListener: NativeAdAdapter.NativeListener2,
        onNativeAdLoaded: SwitchFunction,
    ) {
        // Suspends until a pending SDK init finishes. A null waitForInit means there is nothing to
        // wait for.
        AdmobProxy.waitForInit?.await()
        val initSucceed = AdmobProxy.initialize(request)
        // onError is reported on init failure, but the load below is still issued.
        if (!initSucceed) onError(AdError2(1, "Admob SDK init failed."))
        val adLoader =
            AdLoader
                .Builder(request.context.applicationContext, request.adUnitId)
                .forNativeAd(g0_2(onNativeAdLoaded, 2))
                .withAdListener(adListener)
                .withNativeAdOptions(
                    NativeAdOptions
                        .Builder()
                        .build(),
                ).build()
        adLoader.loadAd(request.adRequest)
    }
}
