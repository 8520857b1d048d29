package ads.admob

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AppOpenLoadListener(
    private val successCallback: SuccessCallback,
    private val failureCallback: FailureCallback,
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadError: LoadAdError) {
        // The numeric error code is passed as a string, together with the original error.
        val error = AdmobProxy.errorMapper.fromLoadError(loadError.code.toString(), loadError)
        failureCallback(error)
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        successCallback(ad)
    }
}
