/*
 * Adapts AdMob's app-open load callback to plain functions. A load error is converted by
 * AdmobProxy's shared error mapper, keyed by the error code as text, before failureCallback runs.
 */
package ads.admob

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import errors.AdError2

internal class AppOpenLoadListener(
    private val successCallback: (AppOpenAd) -> Unit,
    private val failureCallback: (AdError2) -> Unit,
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadError: LoadAdError) {
        val error = AdmobProxy.errorMapper.fromLoadError(loadError.code.toString(), loadError)
        failureCallback(error)
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        successCallback(ad)
    }
}
