package ads.admob

import com.google.android.gms.ads.appopen.AppOpenAd
import errors.AdError2
import request.AdLoadRequest

internal object AppOpenAdLoader {

    suspend fun load(
        request: AdLoadRequest,
        failureCallback: (AdError2) -> Unit,
        successCallback: (AppOpenAd) -> Unit
    ) {
        // Waits for any pending initialization. When init fails, the failure callback is invoked
        // and the load is not attempted.
        AdmobProxy.waitForInit?.await()

        val initSuccess = AdmobProxy.initialize(request)

        if (initSuccess.not()) {
            failureCallback(AdError2(1, "Admob SDK init failed."))
            return
        }

        val loadListener = AppOpenLoadListener(
            successCallback,
            failureCallback
        )

        AppOpenAd.load(
            request.context,
            request.adUnitId,
            request.adRequest,
            loadListener
        )
    }
}
