package ads.unity

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

class InitializationListener(val callback: (Boolean) -> Unit) :
    IUnityAdsInitializationListener {
    override fun onInitializationComplete() {
        // The flag is cleared on both outcomes, so a failed initialization can be retried later.
        UnityAdsManager.initializing = false
        UnityAdsManager.initialized = true
        callback.invoke(true)
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
        UnityAdsManager.initializing = false
        UnityAdsManager.initialized = false
        callback.invoke(false)
    }
}
