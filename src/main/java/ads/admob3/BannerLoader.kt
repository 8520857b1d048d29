/*
 * Builds a banner AdView for a unit id and size once shared SDK setup has finished and succeeded.
 * If setup fails, it reports through onError instead.
 */
package ads.admob3

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import admob.AdmobLoadData

class BannerLoader(
    private val params: AdmobLoadData,
    private val onError: (AdError2) -> Unit,
    private val adSize: AdSize,
    private val onLoaded: (AdView) -> Unit
) {
    suspend fun load() {
        AdmobProxy.initDeferred?.await()

        if (!AdmobProxy.initialize(params.activity.applicationContext)) {
            onError(AdError2(ErrorCode.SDK_NOT_INITIALIZED, "Admob SDK init failed."))
            return
        }

        val adView = AdView(params.activity).apply {
            adUnitId = params.adUnitId
            setAdSize(adSize)
        }
        // onLoaded gets the view as soon as it is configured, and no ad request is sent in this
        // method.
        onLoaded(adView)
    }
}
