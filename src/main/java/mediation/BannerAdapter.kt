package mediation

import android.app.Activity
import android.content.Context
import android.view.View
import ads.size.BannerSize2
import app.ads.provider.AdCallback2

/**
 * A network's banner provider: the mediation banner adapter (ads/adapters/BannerAdapter) asks it
 * for its sizes, loads its ad through these calls and hears back through [AdCallback2].
 */
interface BannerAdapter : Adapter {
    fun getAdaptiveBannerSize(context: Context): BannerSize2
    fun getBannerSize(context: Context): BannerSize2
    fun onResume(activity: Activity)
    fun load(activity: Activity, adProviderProxyCallback: AdCallback2)
    fun show(): View?
    fun destroy()
}
