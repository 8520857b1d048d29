/*
 * Loads an app-open ad in two stages. load waits for any pending SDK setup and then checks that
 * initialization succeeded, reporting failure through onError. Only after that does it start the
 * asynchronous request. The request's outcome arrives later on AppOpenLoadCallback, which forwards
 * it to the same onLoaded or onError lambdas.
 */
package ads.admob3

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import admob.AdmobLoadData

class AppOpenLoader(
    private val params: AdmobLoadData,
    private val onError: (AdError2) -> Unit,
    private val onLoaded: (AppOpenAd) -> Unit
) {
    suspend fun load() {
        // A null initDeferred means there is nothing to wait for, so the initialization check runs
        // at once.
        AdmobProxy.initDeferred?.await()
        if (!AdmobProxy.initialize(params.activity.applicationContext)) {
            onError(AdError2(ErrorCode.SDK_NOT_INITIALIZED, "Admob SDK init failed."))
            return
        }
        // The orientation is fixed to portrait, so every request made here asks for a portrait
        // app-open ad.
        AppOpenAd.load(
            /* context = */ params.activity,
            /* adUnitId = */ params.adUnitId,
            /* adRequest = */ params.adRequest,
            /* orientation = */ AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            /* loadCallback = */ AppOpenLoadCallback(
                onLoaded = onLoaded,
                onError = onError
            )
        )
    }

    class AppOpenLoadCallback(
        val onLoaded: (AppOpenAd) -> Unit,
        val onError: (AdError2) -> Unit
    ) : AppOpenAd.AppOpenAdLoadCallback() {

        override fun onAdLoaded(ad: AppOpenAd) {
            onLoaded(ad)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // The SDK's numeric error code is passed as a string together with the whole
            // LoadAdError, and the mapper turns them into the AdError2 given to onError.
            val error = AdmobProxy.errorMapper.mapError(loadAdError.code.toString(), loadAdError)
            onError(error)
        }
    }
}
