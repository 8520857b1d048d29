/*
 * Requests a native ad after shared SDK setup has finished and succeeded. Each NativeAd the loader
 * delivers goes to onLoaded. Other ad events, including load failures, reach the supplied
 * listener, so onError here reports only failed setup.
 */
package ads.admob3

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import admob.AdmobLoadData

class NativeLoader(
    private val params: AdmobLoadData,
    private val onError: (AdError2) -> Unit,
    private val listener: AdmobNativeAdapter.NativeAdListener,
    private val onLoaded: (NativeAd) -> Unit
) {
    suspend fun load() {
        AdmobProxy.initDeferred?.await()
        if (!AdmobProxy.initialize(params.activity.applicationContext)) {
            onError(AdError2(ErrorCode.SDK_NOT_INITIALIZED, "Admob SDK init failed."))
            return
        }

        // Unlike the other loaders, this builder takes the application context, and the request
        // uses default native ad options.
        AdLoader.Builder(params.activity.applicationContext, params.adUnitId)
            .forNativeAd {
                onLoaded(it)
            }
            .withAdListener(listener)
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
            .loadAd(params.adRequest)
    }
}
