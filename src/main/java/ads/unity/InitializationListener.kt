package ads.unity

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

class InitializationListener(val callback: (Boolean) -> Unit) :
    IUnityAdsInitializationListener {
    override fun onInitializationComplete() {
        // The manager's listener clears the flag on both outcomes, so a failed initialization can
        // be retried later, and settles the loads and banners that waited for this start.
        UnityAdsManager.getInstance().initListener.onInitializationComplete()
        callback.invoke(true)
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
        UnityAdsManager.getInstance().initListener.onInitializationFailed(error, message)
        callback.invoke(false)
    }
}
