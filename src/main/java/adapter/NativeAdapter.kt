package adapter

import android.app.Activity
import app.ads.provider.AdCallback2
import mediation.Adapter

/**
 * A network's native ad provider: the mediation adapter that wraps it (ads/adapters/NativeAdapter)
 * loads its ad, then has it bound to the app's placeholder views; events go back through [AdCallback2].
 */
interface NativeAdapter : Adapter {
    fun load(activity: Activity, adProviderProxyCallback: AdCallback2)
    fun show(activity: Activity, nativeAdPlaceholderViews: NativeAdPlaceholderViews)
    fun onPause(activity: Activity)
    fun destroy()
    fun release()
    fun resume() {}
}
